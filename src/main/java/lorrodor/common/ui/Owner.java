package lorrodor.common.ui;

/**
 * The owner of a component entry.
 */
interface Owner {
}
