package evrilio.foxta.gui.chart;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;

/**
 * Marker shapes centred on (x, y). ratio scales every size linearly.
 */
public enum PointStyle {

    NONE {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // Do nothing
        }
    },

    LITTLE_POINT {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // A disc of radius ratio.
            g2d.fill(new Ellipse2D.Double(x - ratio, y - ratio,
                                              2 * ratio, 2 * ratio));
        }
    },

    CIRCULAR {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // A disc of radius 2·ratio, twice the size of LITTLE_POINT.
            g2d.fill(new Ellipse2D.Double(x - 2 * ratio, y - 2 * ratio,
                                              4 * ratio, 4 * ratio));
        }
    },

    TRIANGULAR {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // The three vertices lie about 2.5·ratio from (x, y), 120° apart (2.165² + 1.25² ≈
            // 2.5²). The lone vertex sits on the side of larger y.
            Path2D path = new Path2D.Double();
            path.moveTo(x, y + 2.50 * ratio);
            path.lineTo(x - 2.165 * ratio, y - 1.25 * ratio);
            path.lineTo(x + 2.165 * ratio, y - 1.25 * ratio);
            path.closePath();
            g2d.fill(path);
        }
    },

    SQUARED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // A square of side 3.5·ratio centred on (x, y).
            Path2D path = new Path2D.Double();
            path.moveTo(x - 1.75 * ratio, y - 1.75 * ratio);
            path.lineTo(x - 1.75 * ratio, y + 1.75 * ratio);
            path.lineTo(x + 1.75 * ratio, y + 1.75 * ratio);
            path.lineTo(x + 1.75 * ratio, y - 1.75 * ratio);
            path.closePath();
            g2d.fill(path);
        }
    },

    PLUS_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of PLUS_SHAPED
        }
    },

    CROSS_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of CROSS_SHAPED
        }
    },

    REVERTED_TRIANGULAR {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of REVERTED_TRIANGULAR
        }
    },

    PENTAGONAL {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of PENTAGONAL
        }
    },

    STAR_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of STAR_SHAPED
        }
    },

    DIAMOND_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of DIAMOND_SHAPED
        }
    },

    FIRST_QUARTER_MOON_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of FIRST_QUARTER_MOON_SHAPED
        }
    },

    LAST_QUARTER_MOON_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of LAST_QUARTER_MOON_SHAPED
        }
    },

    UP_HALF_CIRCULAR {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of UP_HALF_CIRCULAR
        }
    },

    DOWN_HALF_CIRCULAR {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of DOWN_HALF_CIRCULAR
        }
    },

    FOOTSTEP_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of FOOTSTEP_SHAPED
        }
    },

    COCK_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of COCK_SHAPED
        }
    },

    SKULL_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of SKULL_SHAPED
        }
    },

    POOP_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of POOP_SHAPED
        }
    },

    ICECREAM_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of ICECREAM_SHAPED
        }
    },

    DONUT_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of DONUT_SHAPED
        }
    },

    LEAF_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of LEAF_SHAPED
        }
    },

    BURGER_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of BURGER_SHAPED
        }
    },

    MUSHROOM_SHAPED {
        @Override
        public void fill(Graphics2D g2d, double x, double y, double ratio) {
            // TODO Code the filling function of MUSHROOM_SHAPED
        }
    };

    /**
     * Paints the marker with g2d's current paint. NONE paints nothing.
     */
    public abstract void fill(Graphics2D g2d, double x, double y, double ratio);

    /**
     * Cycles through the constants in declaration order. Index 0 and every multiple of the count
     * map to NONE. With the 24 constants, index 25 gives LITTLE_POINT. Reordering or adding
     * constants changes this mapping. The index must be non-negative, because a negative remainder
     * fails on the array index.
     */
    public static PointStyle getPointStyle(int index) {
        return values()[index % values().length];
    }
}
