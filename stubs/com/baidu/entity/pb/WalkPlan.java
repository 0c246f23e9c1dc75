package com.baidu.entity.pb;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu walk-navigation route message (a protobuf of the native SDK, not served): routes, their
 * legs and steps; no route service fills one here.
 */
public class WalkPlan {
    private final List<Routes> routes = new ArrayList<>();

    public int getRoutesCount() {
        return routes.size();
    }

    public Routes getRoutes(int index) {
        return routes.get(index);
    }

    /** A route: its legs. */
    public static class Routes {
        private final List<Legs> legs = new ArrayList<>();

        public Legs getLegs(int index) {
            return legs.get(index);
        }

        /** A leg: its steps. */
        public static class Legs {
            private final List<Steps> steps = new ArrayList<>();

            public int getStepsCount() {
                return steps.size();
            }

            public Steps getSteps(int index) {
                return steps.get(index);
            }

            /** A step: its walk type and traffic mark location. */
            public static class Steps {
                private int walkType;
                private final List<Integer> strafficmarkLoc = new ArrayList<>();

                public int getWalkType() {
                    return walkType;
                }

                public List<Integer> getStrafficmarkLocList() {
                    return strafficmarkLoc;
                }
            }
        }
    }
}
