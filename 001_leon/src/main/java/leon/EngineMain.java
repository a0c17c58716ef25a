package leon;

/**
 * Main class printing the product properties.
 */
public class EngineMain {
  public static void main(String[] args) {
    if (args.length > 0) {
      throw new IllegalArgumentException("No args must be specified");
    }
    
    ProductProperties.printProperties();

  }
}
