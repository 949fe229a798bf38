/*
 * Pairs a real timestamp with its shifted x-axis position on the sleep chart.
 */
package unnamed;

final class TimeMark {
  long actualTime;
  long leftPadTime;
}
