/*
 * Checks the component correlations on a propane-like CompProperties with only Tc, Pc, omega and
 * Tref set. It covers Psat from the acentric correlation or the code-1 coefficients, Tsat as a
 * polynomial in ln P or as the bisection inverse of Psat, and the code-1 ideal-gas h and s against
 * a midpoint-rule integral of Cp.
 */
package lanreTo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CompPropertiesTest {

	static CompProperties propane() {
		CompProperties c = new CompProperties();
		c.Tc = 369.83;
		c.Pc = 4248000;
		c.omega = 0.1523;
		c.Tref = 298.15;
		return c;
	}

	@Test
	void psatUsesTheFileCoefficientsOrTheAcentricCorrelation() {
		CompProperties c = propane();
		double Tr = 300 / c.Tc;
		double correlation = c.Pc * Math.exp(5.92714 - 6.09648 / Tr - 1.28862 * Math.log(Tr) + 0.169347 * Math.pow(Tr, 6)
				+ c.omega * (15.2518 - 15.6875 / Tr - 13.4721 * Math.log(Tr) + 0.43577 * Math.pow(Tr, 6)));
		assertEquals(correlation, c.psat_T(300), 1e-6);
		// At T = Tc, Tr is 1 and the acentric exponent sums to nearly zero, so Psat comes out
		// close to Pc.
		assertEquals(c.Pc, c.psat_T(c.Tc), 1e-4 * c.Pc);
		c.codePsat = 1;
		c.psat_A = 59.078;
		c.psat_B = -3492.6;
		c.psat_C = -6.0669;
		c.psat_D = 1.0919e-5;
		c.psat_E = 2;
		assertEquals(Math.exp(59.078 - 3492.6 / 300 - 6.0669 * Math.log(300) + 1.0919e-5 * 300 * 300), c.psat_T(300), 1e-6);
	}

	@Test
	void tsatIsThePolynomialInLnPOrTheInverseOfPsat() {
		CompProperties c = propane();
		for (double T : new double[] {150, 250, 360}) {
			// The bisection in Tsat_P only searches between Tc/10 and Tc, so each chosen T must
			// lie in that range, about 37 to 370 K here.
			assertEquals(T, c.Tsat_P(c.psat_T(T)), 1e-6);
		}
		c.codeTsat = 1;
		c.Ts_A = 100;
		c.Ts_B = 2;
		c.Ts_C = 0.5;
		c.Ts_D = 0.01;
		c.Ts_E = 0.001;
		double L = Math.log(1e6);
		assertEquals(100 + 2 * L + 0.5 * L * L + 0.01 * L * L * L + 0.001 * L * L * L * L, c.Tsat_P(1e6), 1e-9);
	}

	@Test
	void code1IdealGasIntegralsMatchANumericalIntegral() {
		CompProperties c = propane();
		c.A = 30;
		c.B = 0.1;
		c.C = -2e-5;
		c.D = 3e-8;
		c.E = -1e-11;
		c.G = 2e-15;
		c.K = -1e-19;
		double h = 0, s = 0, step = 1e-3;
		for (double T = c.Tref + step / 2; T < 400; T += step) {
			double Cp = c.A + c.B * T + c.C * T * T + c.D * Math.pow(T, 3) + c.E * Math.pow(T, 4) + c.G * Math.pow(T, 5) + c.K * Math.pow(T, 6);
			h += Cp * step;
			s += Cp / T * step;
		}
		double T = c.Tref + step * Math.round((400 - c.Tref) / step);
		assertEquals(h, c.h_gaz_mol(T), 1e-6 * h);
		// s_gaz_mol subtracts R ln P with P in Pa, here ln 2e5.
		assertEquals(s - 8.314472471 * Math.log(2e5), c.s_gaz_mol(T, 2e5), 1e-6 * s);
		assertEquals(0, c.h_gaz_mol(c.Tref), 1e-9);
	}
}
