/*
 * Builds a fixed string by appending, in a set order, the decimal results of four integer helpers
 * called with constant arguments, so the output depends only on those arguments and their order.
 */
package com.zalsavik.vas3gapi.util;

public class CodeBuilder {

    /**
     * ساختن کد ثابت این قسمت
     */
    public static String buildCode() {
        String result = "";
        result += adjustedHalf(54);
        result += addOffset(3800);
        result += scaleStep(8);
        result += scaleStep(8);
        result += scaleProduct(15);
        // The right-hand side is evaluated as an int before concatenation, so the adjustment
        // changes the number rather than appending a separate digit.
        result += adjustedHalf(54) - 4;
        result += addOffset(3800) + 1;
        result += adjustedHalf(54);
        return result;
    }

    private static int adjustedHalf(int start) {
        // Integer division truncates, so an odd difference loses one, e.g. start 20 gives 5/2=2,
        // then 2+2+1=5.
        return ((start - 15) / 2) + ((start - 15) / 2) + 1;
    }

    private static int addOffset(int start) {
        return start + 15 + 7 + 5 + 2 + 1;
    }

    private static int scaleStep(int start) {
        return ((start + 2) / 2) * 6 + 1;
    }

    private static int scaleProduct(int start) {
        double scale = Math.sqrt(16) * Math.pow(2, 2);
        double product = (start + 15) * 10101;
        // The cast binds before the division, so this divides an int by 16 and truncates.
        return (int) (scale * product) / 16;
    }


}
