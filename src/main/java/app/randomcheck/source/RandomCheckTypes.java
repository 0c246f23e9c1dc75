package app.randomcheck.source;

/**
 * Task type strings that RandomCheckFragmentFactory switches on.
 */
public class RandomCheckTypes {
  // the names should be indicate the type of the task
  public static final String[] TYPE_NAMES = new String[] {"faceRecognition", "selfie", "vehicleCheck", "meal_box"};

}
