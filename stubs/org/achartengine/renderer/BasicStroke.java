/*
 * Stand-in for AChartEngine's BasicStroke (org.achartengine.renderer.BasicStroke).
 * A plain replacement written for this project, not the real library: only the solid stroke,
 * which is how the stand-in draws every line.
 */
package org.achartengine.renderer;

public class BasicStroke {
    public static final BasicStroke SOLID = new BasicStroke();

    private BasicStroke() {
    }
}
