package lorrodor.common.i18n;

/**
 * Empty marker class.
 */
class PrivateAccessTag {
} // of PrivateAccessTag
