package extThopt;

/**
 * Stand-in for the host program's extThopt.Util: only the members the substances call.
 * lit_i and lit_d read the data files' tokens; aff_d writes a double that lit_d reads back to
 * the same value.
 */
public class Util {

	public static int lit_i(String s) {
		return Integer.parseInt(s.trim());
	}

	public static double lit_d(String s) {
		return Double.parseDouble(s.trim());
	}

	public static String aff_d(double d) {
		return Double.toString(d);
	}
}
