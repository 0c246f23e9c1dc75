/*
 * Defines the integer step numbers of the order process, the ordered step arrays each server tag
 * expands into, and the tag strings themselves. The thousands digit names a component group (A, D,
 * G, N, S, O, P, Q), the tens step through components within a group, and the units step through
 * sub-steps of one component, so 3011 is the second sub-step of G2. OrderProcessManager maps a tag
 * to the first element of its array to get the current step, and concatenates the arrays along the
 * main process chain to get the step list.
 */
package com.velvafen.mobile.android.orderprocess;

public class OrderProcessConfig {

    /**
     * Group width matching the literal 1000 that OrderProcessManager.refreshComponentUI divides
     * by: two steps are in the same group when step / 1000 is equal, e.g. 3010 and 3071 both give
     * 3.
     */
    public static final int DIFFERENT_COMPONENT_DISTANCE = 1000;
    /**
     * Step for the finished state; 999999 / 1000 is 999, a group no other step shares. It is in no
     * step array, so it never appears in a step list, and refreshComponentUI never stores it.
     */
    public static final int COMPONENT_FIN = 999999;
    public static final int COMPONENT_A1 = 1000;
    public static final int COMPONENT_A2 = 1010;
    public static final int COMPONENT_D1_1 = 2000;
    public static final int COMPONENT_D1_2 = 2001;
    public static final int COMPONENT_D2 = 2010;
    public static final int COMPONENT_D3_1 = 2020;
    public static final int COMPONENT_D3_2 = 2021;
    public static final int COMPONENT_G1_1 = 3000;
    public static final int COMPONENT_G1_2 = 3001;
    public static final int COMPONENT_G2_1 = 3010;
    public static final int COMPONENT_G2_2 = 3011;
    public static final int COMPONENT_G3_1 = 3020;
    public static final int COMPONENT_G3_2 = 3021;
    public static final int COMPONENT_G4_1 = 3030;
    private static final int COMPONENT_G4_2 = 3031;
    public static final int COMPONENT_G4_3 = 3032;
    public static final int COMPONENT_G5_1 = 3040;
    public static final int COMPONENT_G5_2 = 3041;
    public static final int COMPONENT_G6_1 = 3050;
    public static final int COMPONENT_G6_2 = 3051;
    public static final int COMPONENT_G7 = 3060;
    public static final int COMPONENT_G8_1 = 3070;
    public static final int COMPONENT_G8_2 = 3071;
    public static final int COMPONENT_G9 = 3080;
    public static final int COMPONENT_G10 = 3090;
    public static final int COMPONENT_G11 = 3100;
    public static final int COMPONENT_G12 = 3200;
    public static final int COMPONENT_G13 = 3300;
    public static final int COMPONENT_G14 = 3400;
    public static final int COMPONENT_N_1 = 4000;
    public static final int COMPONENT_S1_1 = 5000;
    public static final int COMPONENT_S1_2 = 5001;
    public static final int COMPONENT_S2_1 = 5010;
    public static final int COMPONENT_S2_2 = 5011;
    public static final int COMPONENT_S2_3 = 5012;
    public static final int COMPONENT_S3 = 5020;
    public static final int COMPONENT_S4_1 = 5030;
    public static final int COMPONENT_S4_2 = 5031;
    public static final int COMPONENT_S5_1 = 5040;
    public static final int COMPONENT_S5_2 = 5041;
    public static final int COMPONENT_S6_1 = 5050;
    public static final int COMPONENT_S6_2 = 5051;
    public static final int COMPONENT_S6_3 = 5052;
    public static final int COMPONENT_S7 = 5060;
    public static final int COMPONENT_O = 6000;
    public static final int COMPONENT_O1 = 6010;
    public static final int COMPONENT_O2 = 6020;
    public static final int COMPONENT_P1 = 7000;
    public static final int COMPONENT_Q1 = 8000;

    /**
     * Each array lists, in display order, the steps one tag contributes to the flattened step
     * list; its first element is the step the tag maps to as a current action. Multi-step tags
     * such as D1 expand to consecutive sub-steps, here 2000 and 2001.
     */
    public static final int[] A1 = {COMPONENT_A1};
    public static final int[] A2 = {COMPONENT_A2};
    public static final int[] D1 = {COMPONENT_D1_1, COMPONENT_D1_2};
    public static final int[] D2 = {COMPONENT_D2};
    public static final int[] D3 = {COMPONENT_D3_1, COMPONENT_D3_2};
    public static final int[] G1 = {COMPONENT_G1_1, COMPONENT_G1_2};
    public static final int[] G2 = {COMPONENT_G2_1, COMPONENT_G2_2};
    /**
     * G3 has no array of its own; its two parts are separate tags with one step each.
     */
    public static final int[] G3_1 = {COMPONENT_G3_1};
    public static final int[] G3_2 = {COMPONENT_G3_2};
    public static final int[] G4 = {COMPONENT_G4_1, COMPONENT_G4_2, COMPONENT_G4_3};
    public static final int[] G5 = {COMPONENT_G5_1, COMPONENT_G5_2};
    public static final int[] G6 = {COMPONENT_G6_1, COMPONENT_G6_2};
    public static final int[] G7 = {COMPONENT_G7};
    public static final int[] G8 = {COMPONENT_G8_1, COMPONENT_G8_2};
    public static final int[] G9 = {COMPONENT_G9};
    public static final int[] G10 = {COMPONENT_G10};
    public static final int[] G11 = {COMPONENT_G11};
    public static final int[] G12 = {COMPONENT_G12};
    public static final int[] G13 = {COMPONENT_G13};
    public static final int[] G14 = {COMPONENT_G14};
    public static final int[] N = {COMPONENT_N_1};
    public static final int[] S1 = {COMPONENT_S1_1, COMPONENT_S1_2};
    public static final int[] S2 = {COMPONENT_S2_1, COMPONENT_S2_2, COMPONENT_S2_3};
    public static final int[] S3 = {COMPONENT_S3};
    public static final int[] S4 = {COMPONENT_S4_1, COMPONENT_S4_2};
    public static final int[] S5 = {COMPONENT_S5_1, COMPONENT_S5_2};
    public static final int[] S6 = {COMPONENT_S6_1, COMPONENT_S6_2, COMPONENT_S6_3};
    public static final int[] S7 = {COMPONENT_S7};
    public static final int[] O = {COMPONENT_O};
    public static final int[] O1 = {COMPONENT_O1};
    public static final int[] O2 = {COMPONENT_O2};
    public static final int[] P1 = {COMPONENT_P1 };
    public static final int[] Q1 = {COMPONENT_Q1};

    /**
     * Tag strings that OrderProcessManager compares against the server's current action and
     * against the entries of its main process chain; the comparison is an exact, case-sensitive
     * String switch.
     */
    public interface ComponentTag {
        public static final String A1 = "A1";
        public static final String A2 = "A2";
        public static final String D1 = "D1";
        public static final String D2 = "D2";
        public static final String D3 = "D3";
        public static final String G1 = "G1";
        public static final String G2 = "G2";
        /**
         * G3 is a known tag that maps to no step: as a current action it yields -1, and as a chain
         * entry it adds nothing, without the update dialog in either case.
         */
        public static final String G3 = "G3";
        public static final String G3_1 = "G3_1";
        public static final String G3_2 = "G3_2";
        public static final String G4 = "G4";
        public static final String G5 = "G5";
        public static final String G6 = "G6";
        public static final String G7 = "G7";
        public static final String G8 = "G8";
        public static final String G9 = "G9";
        public static final String G10 = "G10";
        public static final String G11 = "G11";
        public static final String G12 = "G12";
        public static final String G13 = "G13";
        public static final String G14 = "G14";
        public static final String N = "N";
        public static final String S1 = "S1";
        public static final String S2 = "S2";
        public static final String S3 = "S3";
        public static final String S4 = "S4";
        public static final String S5 = "S5";
        public static final String S6 = "S6";
        public static final String S7 = "S7";
        public static final String O = "O";
        public static final String O1 = "O1";
        public static final String O2 = "O2";
        public static final String P1 = "P1";
        public static final String Q1 = "Q1";
        /**
         * Fin is recognised only as a current action; the chain switch in saveOrderProcessList has
         * no case for it and treats it as unknown.
         */
        public static final String FIN = "Fin";

    }

}
