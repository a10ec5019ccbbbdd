package lanreTo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CalculHSTest {

	@Test
	void mainPrintsOneVapourRowNearSaturation() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			CalculHS.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = buffer.toString().trim().split("\n");
		String[] row = lines[lines.length - 1].trim().split("\t");
		assertEquals(7, row.length);
		double T = Double.parseDouble(row[0]), P = Double.parseDouble(row[1]), v = Double.parseDouble(row[2]);
		assertEquals(357.01, T);
		assertEquals(1.0, Double.parseDouble(row[4]));
		assertEquals(1 / v, Double.parseDouble(row[3]), 1e-9);
		// vapour root just below the critical point: 0 < Z < 1, residual h and s negative
		double Z = P * v / (8.314472471 * T);
		assertTrue(Z > 0.3 && Z < 1, "Z " + Z);
		assertTrue(Double.parseDouble(row[5]) < 0);
		assertTrue(Double.parseDouble(row[6]) < 0);
	}

	/** Models n of CalculHS, PureTEPbibSubstance and MixTEPbibSubstance at the same Zc. */
	static Modeles[] models(int n, double Zc) {
		return new Modeles[] {CalculHS.modeleUtilise(n, 0.15, 370, 4.2e6, Zc, 8.314472471),
				new PureTEPbibSubstance().modeleUtilise(n, 0.15, 370, 4.2e6, Zc),
				new MixTEPbibSubstance().modeleUtilise(n, 0.15, 370, 4.2e6, Zc)};
	}

	@Test
	void modelsFromZcMatchTheirFixedForms() {
		Modeles[] pr = models(2, 0), pt = models(3, 0.307401), pt4 = models(4, 0.307401), srk = models(1, 0), z3 = models(5, 0);
		for (int i = 0; i < 3; i++) {
			assertEquals(0.45724, pr[i].omegaa, 1e-5);
			assertEquals(0.07780, pr[i].omegab, 1e-5);
			assertEquals(2, pr[i].u);
			assertEquals(-1, pr[i].w);
			// the Patel-Teja form (3) at the Peng-Robinson Zc gives back Peng-Robinson
			assertEquals(pr[i].omegab, pt[i].omegab, 1e-5);
			assertEquals(pr[i].omegaa, pt[i].omegaa, 1e-5);
			assertEquals(2, pt[i].u, 1e-3);
			assertEquals(-1, pt[i].w, 1e-3);
			// so does its form 4, whose u and w are plain numbers too
			assertEquals(2, pt4[i].u, 1e-3);
			assertEquals(-1, pt4[i].w, 1e-3);
			// Zc = 1/3 (5) gives back Soave-Redlich-Kwong (1)
			assertEquals(srk[i].omegab, z3[i].omegab, 1e-5);
			assertEquals(srk[i].omegaa, z3[i].omegaa, 1e-5);
		}
		// Van der Waals (u = w = 0, r1 = r2): the reduced saturation pressure at Tr 0.9 is 0.647
		double R = 8.314472471, Tc = 370, Pc = 4.2e6;
		OutputPv vdw = CalculHS.Tfixe(0.5 * Pc, 0.9 * Tc, 0, 0, 0, 0, 1e-12, 27. / 64 * R * R * Tc * Tc / Pc, R * Tc / 8 / Pc, R);
		assertEquals(0.647, vdw.P / Pc, 1e-3);
		SolutionR r = CalculHS.r1r2(2, -1);
		assertEquals(Math.sqrt(2) - 1, r.r1, 1e-12);
		assertEquals(-Math.sqrt(2) - 1, r.r2, 1e-12);
	}

	@Test
	void everyAlphaFunctionIsOneAtTheCriticalTemperature() {
		PureTEPbibSubstance pure = new PureTEPbibSubstance();
		MixTEPbibSubstance mix = new MixTEPbibSubstance();
		for (int n = 0; n <= 8; n++) {
			for (double Tr : new double[] {1.0, 0.7}) {
				double alpha = CalculHS.alphaUtilise(n, 0.2, Tr, 0.6, -0.2, 0.3).alpha;
				assertTrue(Tr == 1 ? Math.abs(alpha - 1) < 1e-12 : alpha > 1, "alpha " + n + " at Tr " + Tr + ": " + alpha);
				assertEquals(alpha, pure.alphaUtilise(n, 0.2, Tr, 0.6, -0.2, 0.3).alpha, 1e-12);
				assertEquals(alpha, mix.alphaUtilise(n, 0.2, Tr, 0.6, -0.2, 0.3).alpha, 1e-12);
			}
		}
		// the c1 term of form 6, c1 (1 + sqrt(Tr)) (0.7 - Tr), vanishes at Tr = 0.7
		assertEquals(CalculHS.alphaUtilise(6, 0.2, 0.7, 0, 0, 0).alpha, CalculHS.alphaUtilise(6, 0.2, 0.7, 0.6, 0, 0).alpha, 1e-12);
		// d(alpha)/dTr is the m term of main plus dalpha: all of it for forms 4, 5 and 7 (m 0), the
		// dm/dTr part for form 6
		for (int n : new int[] {4, 5, 6, 7}) {
			for (double Tr : new double[] {0.8, 1.2}) {
				double d = 1e-6, numeric = (CalculHS.alphaUtilise(n, 0.2, Tr + d, 0.6, -0.2, 0.3).alpha
						- CalculHS.alphaUtilise(n, 0.2, Tr - d, 0.6, -0.2, 0.3).alpha) / (2 * d);
				Alphas f = CalculHS.alphaUtilise(n, 0.2, Tr, 0.6, -0.2, 0.3);
				double mTerm = -(1 + f.m * (1 - Math.sqrt(Tr))) * f.m / Math.sqrt(Tr);
				assertEquals(numeric, mTerm + f.dalpha, 1e-7, "alpha " + n + " at Tr " + Tr);
			}
		}
	}
}
