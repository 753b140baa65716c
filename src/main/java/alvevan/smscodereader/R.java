package alvevan.smscodereader;

/**
 * Wrapper class for accessing application resources.
 */
public final class R {

  private R(){}

  public static final class string {
    public static final int app_name = 2131755039;

    private string(){}
  }

}
