package lorrodor.common.util;

/**
 * Extra parameter type through which UiDispatcher reaches the runnables'
 * private constructors.
 */
class AccessToken {
}
