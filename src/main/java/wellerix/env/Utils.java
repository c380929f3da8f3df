package wellerix.env;

/**
 * Small helpers for numbers
 */
public class Utils {

	/**
	 * @return the least common multiple of a and b, e.g. 4 for 2 and 4
	 */
	public static int lcm(int a, int b) {
		// Dividing first is exact, since the gcd divides a; e.g. 4 and 6 give 4 / 2 * 6 = 12.
		return a / gcd(a, b) * b;
	}

	/**
	 * @return the greatest common divisor of a and b
	 */
	private static int gcd(int a, int b) {
		return (b == 0) ? a : gcd(b, a % b);
	}

	/**
	 * @param text
	 * @return true exactly when Integer.parseInt takes the text
	 */
	public static boolean isInteger(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
