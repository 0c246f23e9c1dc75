/*
 * Numeric helpers over float sequences. argMax and getIndexOfLargestOnArray return the index of
 * the first maximum, or -1 for null or empty input. correlation builds one normalized coefficient
 * per offset from mean and stdDeviation.
 */
package com.jd.location.imu;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static final int NUM_BUCKETS_TO_USE = 100;


    public static int argMax(List<Float> signal) {

        if (signal == null || signal.size() == 0) {
            return -1;
        }
        int maxIndex = 0;
        float maxValue = -Float.MAX_VALUE;
        for (int i = 0; i < signal.size(); i++) {
            // Strict comparison keeps the earliest index on ties, e.g. [1, 3, 3] gives 1.
            if (signal.get(i) > maxValue) {
                maxIndex = i;
                maxValue = signal.get(i);
            }
        }
        return maxIndex;
    }

    public static int getIndexOfLargestOnArray(float[] array) {

        if (array == null || array.length == 0) return -1;

        int largest = 0;

        // Index 0 is already the candidate, so the scan starts at 1.
        for (int i = 1; i < array.length; i++) {

            if (array[i] > array[largest])

                largest = i;

        }

        return largest;

    }

    // Normalized correlation between the leading part of samples and the matching part of filter, one value per offset
    public static List<Float> correlation(List<Float> samples, List<Float> filter, int numPaddingZeros, int step) {
        List<Float> result = new ArrayList<>();

        // Gives step - numPaddingZeros values, or none if numPaddingZeros >= step. Needs samples
        // of at least step - 1 items and filter of at least 2 * (step - 1), or subList throws.
        for (int offset = numPaddingZeros; offset < step; offset++) {
            float sum = 0;
            List<Float> samplesPart = samples.subList(0, offset);
            // At offset 3, samples[0..2] is paired with filter[3..5].
            List<Float> filterPart = filter.subList(offset, 2 * offset);
            Float samplesMean = mean(samplesPart);
            Float filterMean = mean(filterPart);
            Float samplesStdDeviation = stdDeviation(samplesPart, samplesMean);
            Float filterStdDeviation = stdDeviation(filterPart, filterMean);

            for (int j = 0; j < offset; j++) {

                sum = sum + ((samplesPart.get(j) - samplesMean) *
                        (filterPart.get(j) - filterMean));
            }
            // Dividing by the count and both deviations gives a Pearson coefficient in [-1, 1]. A
            // constant window or offset 0 divides by zero, giving NaN or infinity.
            sum = sum / (offset * samplesStdDeviation * filterStdDeviation);
            result.add(sum);

        }


        return result;
    }

    public static float mean(List<Float> part) {
        float sum = 0;
        for (int i = 0; i < part.size(); i++) {
            sum = sum + part.get(i);
        }
        // An empty list gives 0/0, which is NaN.
        return sum / part.size();

    }

    public static float stdDeviation(List<Float> part, Float mean) {
        float sum = 0;
        for (int i = 0; i < part.size(); i++) {
            sum = sum + (float) Math.pow(part.get(i) - mean, 2);
        }
        // Divides by n, not n - 1, so this is the population deviation.
        return (float) Math.sqrt(sum / part.size());


    }
}
