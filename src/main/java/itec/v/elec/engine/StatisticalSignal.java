/*
 * Adds running statistics to a signal: an implementer hands over one Statistics object, and the
 * default methods forward reset and the three readings to it. Updates and reads are synchronized
 * on that object, so values recorded on a bus thread can be read from any other thread.
 */
package itec.v.elec.engine;

import com.torriza.vei.vehicle.elec.SSignal;

/**
 * A signal that keeps the minimum, maximum and average of the numeric values it received since it
 * was made or last reset (Tools > clear statistics resets every signal of the engine). Statistics
 * are kept in raw values, so the signal's value info shows them.
 */
public interface StatisticalSignal extends SSignal {

    /**
     * The statistics of this signal's values.
     */
    Statistics getStatistics();

    /**
     * Forgets every value counted so far.
     */
    default void reset() {
        getStatistics().reset();
    }

    /**
     * The smallest value counted, or NaN before the first.
     */
    default double getMinimum() {
        return getStatistics().getMinimum();
    }

    /**
     * The largest value counted, or NaN before the first.
     */
    default double getMaximum() {
        return getStatistics().getMaximum();
    }

    /**
     * The mean of the values counted, or NaN before the first.
     */
    default double getAverage() {
        return getStatistics().getAverage();
    }

    /**
     * The statistics that a statistical signal keeps of its values.
     */
    class Statistics {

        private double minimum = Double.NaN;

        private double maximum = Double.NaN;

        private double sum;

        private long count;

        /**
         * Counts value when it is a number; other values are left out.
         */
        public synchronized void record(Object value) {
            // Only Number values count; null and text, such as a composite timestamp string, leave
            // the statistics unchanged.
            if (value instanceof Number) {
                double d = ((Number) value).doubleValue();
                // With count 0 the first value sets both bounds, replacing the starting NaN.
                // Example: 2, 4 and then 9 give minimum 2, maximum 9, sum 15 and count 3, so the
                // average is 5.
                minimum = count == 0 ? d : Math.min(minimum, d);
                maximum = count == 0 ? d : Math.max(maximum, d);
                sum += d;
                count++;
            }
        }

        public synchronized void reset() {
            minimum = Double.NaN;
            maximum = Double.NaN;
            sum = 0;
            count = 0;
        }

        public synchronized double getMinimum() {
            return minimum;
        }

        public synchronized double getMaximum() {
            return maximum;
        }

        public synchronized double getAverage() {
            // With nothing counted, the average is NaN rather than a division by zero.
            return count == 0 ? Double.NaN : sum / count;
        }
    }
}
