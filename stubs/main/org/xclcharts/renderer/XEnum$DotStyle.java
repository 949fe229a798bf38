// Stand-in for XCL-Charts' nested enum org.xclcharts.renderer.XEnum.DotStyle (XCL-Charts is not
// served by Maven Central). The app imports it by its binary name XEnum$DotStyle, so it is written
// as a top-level enum of that name: DOT draws a point at each value, HIDE draws none.
package org.xclcharts.renderer;

public enum XEnum$DotStyle {
    DOT,
    HIDE
}
