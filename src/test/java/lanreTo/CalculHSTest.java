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

	@Test
	void modelsFromZcMatchTheirFixedForms() {
		Modeles pr = CalculHS.modeleUtilise(2, 0.15, 370, 4.2e6, 0, 8.314472471);
		assertEquals(0.45724, pr.omegaa, 1e-5);
		assertEquals(0.07780, pr.omegab, 1e-5);
		// the Patel-Teja form (3) at the Peng-Robinson Zc gives back Peng-Robinson
		Modeles pt = CalculHS.modeleUtilise(3, 0.15, 370, 4.2e6, 0.307401, 8.314472471);
		assertEquals(pr.omegab, pt.omegab, 1e-5);
		assertEquals(pr.omegaa, pt.omegaa, 1e-5);
		assertEquals(2, pt.u, 1e-3);
		assertEquals(-1, pt.w, 1e-3);
		// Zc = 1/3 (5) gives back Soave-Redlich-Kwong (1)
		Modeles srk = CalculHS.modeleUtilise(1, 0.15, 370, 4.2e6, 0, 8.314472471);
		Modeles z3 = CalculHS.modeleUtilise(5, 0.15, 370, 4.2e6, 0, 8.314472471);
		assertEquals(srk.omegab, z3.omegab, 1e-5);
		assertEquals(srk.omegaa, z3.omegaa, 1e-5);
		SolutionR r = CalculHS.r1r2(2, -1);
		assertEquals(Math.sqrt(2) - 1, r.r1, 1e-12);
		assertEquals(-Math.sqrt(2) - 1, r.r2, 1e-12);
	}

	@Test
	void everyAlphaFunctionIsOneAtTheCriticalTemperature() {
		for (int n = 0; n <= 8; n++) {
			assertEquals(1.0, CalculHS.alphaUtilise(n, 0.2, 1.0, 0.6, -0.2, 0.3).alpha, 1e-12, "alpha " + n);
			double below = CalculHS.alphaUtilise(n, 0.2, 0.7, 0.6, -0.2, 0.3).alpha;
			assertTrue(below > 1, "alpha " + n + " at Tr 0.7: " + below);
		}
	}

	@Test
	void trapezesIntegrateCpAndCpOverT() {
		EnthalpieEntropie hs = CalculHS.methodeTrapezes(1, 1000, 298.15, 398.15);
		double h = 0, s = 0;
		for (int i = 0; i < 100000; i++) {
			double T = 298.15 + (i + 0.5) * 1e-3;
			h += CalculHS.fonctionCp(1, T).Cp * 1e-3;
			s += CalculHS.fonctionCp(1, T).CpT * 1e-3;
		}
		assertEquals(h, hs.h, 1e-6 * h);
		assertEquals(s, hs.s, 1e-6 * s);
	}
}
