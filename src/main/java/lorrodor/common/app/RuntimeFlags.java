/*
 * Holds one package-visible static int that starts at zero.
 */
package lorrodor.common.app;

/**
 * Guard flag read by the resource cache; it stays 0.
 */
class RuntimeFlags {
  static int flag = 0;
}
