/*
 * Checks StarsSphere and the segment lookups it shares with SimplePlanet. Each of 2000 stars on
 * radius 60 must fall inside the angular box of the segment that holds it, lookups by point and by
 * angles must agree, and the sun, the moon and other space objects must stand at the expected
 * places under the expected segments.
 */
package com.cyvoza.shapes.procedural.planet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.FloatBuffer;

import org.junit.jupiter.api.Test;

import com.cyvoza.math.SimpleFunctions;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.scene.CompositeMesh;
import com.jme.scene.Point;
import com.jme.scene.shape.Sphere;

class StarsSphereTest {

	/**
	 * Slack for stars that lie on a segment border.
	 */
	static final double EPSILON = 1e-5;

	@Test
	void holdsExactlyTheStarsAskedForOnItsRadiusEachInTheSegmentCoveringIt() {
		StarsSphere sphere = new StarsSphere("s", 60.0, 20.0, 2000, 42);
		int stars = 0;
		boolean[] quadrants = new boolean[4];
		for (int row = 0; row < 2 * sphere.numRowsPerOctant; row++) {
			// The 2n rows span phi from 0 to π, and the 4 * rowsConfig columns span theta from 0
			// to 2π; with rowsConfig 8, colAngle is π/16 across 32 columns.
			double rowAngle = Math.PI / (2 * sphere.numRowsPerOctant), colAngle = Math.PI / (2 * sphere.rowsConfig[row]);
			for (int col = 0; col < 4 * sphere.rowsConfig[row]; col++) {
				SimpleSphereSegment segment = sphere.segments[row][col];
				for (int i = 0; i < segment.getQuantity(); i++)
					assertFalse(segment.getChild(i) instanceof CompositeMesh);
				// Segments that got no star have no stars child.
				Point points = (Point) segment.getChild("stars");
				if (points == null)
					continue;
				FloatBuffer buffer = points.getVertexBuffer();
				for (int i = 0; i < buffer.capacity() / 3; i++, stars++) {
					Vector3f star = SimplePlanetTest.knot(buffer, i);
					assertEquals(60, star.length(), 1e-3);
					double phi = Math.acos(star.z / star.length());
					// atan2 gives (-π, π]; adding 2π and taking the remainder moves theta into [0,
					// 2π), the range the column boxes use.
					double theta = (Math.atan2(star.y, star.x) + 2 * Math.PI) % (2 * Math.PI);
					assertTrue(phi > row * rowAngle - EPSILON && phi < (row + 1) * rowAngle + EPSILON);
					assertTrue(theta > col * colAngle - EPSILON && theta < (col + 1) * colAngle + EPSILON,
							"star at " + theta + " in column " + col);
					// theta / (π/2) runs from 0 to 3 and marks which quarter of longitude has
					// stars.
					quadrants[(int) (theta / (Math.PI / 2))] = true;
				}
			}
		}
		// The count is exact, so no star was lost or put into two segments.
		assertEquals(2000, stars);
		assertTrue(quadrants[0] && quadrants[1] && quadrants[2] && quadrants[3]);
	}

	@Test
	void aPointInTheMiddleOfEachColumnFindsThatColumnsSegment() {
		SimplePlanet sphere = new SimplePlanet("p", 10, 1, PlanetTerrain.NO_TERRAIN, 0, null);
		for (int row = 0; row < 2 * sphere.numRowsPerOctant; row++) {
			// Taking the middle of each row and column keeps the point away from borders, so only
			// one segment covers it.
			double phi = (row + 0.5) * Math.PI / (2 * sphere.numRowsPerOctant);
			for (int col = 0; col < 4 * sphere.rowsConfig[row]; col++) {
				double theta = (col + 0.5) * Math.PI / (2 * sphere.rowsConfig[row]);
				// polarToVector3f takes theta first, while getSegmentFromPhiTheta takes phi first.
				Vector3f point = SimpleFunctions.polarToVector3f(theta, phi, 10);
				assertSame(sphere.segments[row][col], sphere.getSegmentFromXYZ(point.x, point.y, point.z));
				assertSame(sphere.segments[row][col], sphere.getSegmentFromVector3f(point));
			}
			// theta π is always a column border, since a row spans 4 * rowsConfig columns. So only
			// agreement between the two lookups is checked, not which column wins.
			Vector3f west = SimpleFunctions.polarToVector3f(Math.PI, phi, 10);
			assertSame(sphere.getSegmentFromPhiTheta(phi, Math.PI), sphere.getSegmentFromVector3f(west));
		}
	}

	@Test
	void theSunAndTheMoonStandOnTheEquatorInTheirSegments() {
		StarsSphere sphere = new StarsSphere("s", 60.0, 20.0, 100, 7);
		Sphere sun = (Sphere) sphere.getChild("sun"), moon = (Sphere) sphere.getChild("moon");
		SimplePlanetTest.assertSamePoint(new Vector3f(60, 0, 0), sun.getLocalTranslation(), "sun");
		// The sun hangs under the segment covering phi π/2, theta 0, and the moon under the one at
		// theta π.
		assertSame(sphere.getSegmentFromPhiTheta(Math.PI / 2, 0), sun.getParent());
		SimplePlanetTest.assertSamePoint(new Vector3f(-60, 0, 0), moon.getLocalTranslation(), "moon");
		assertSame(sphere.getSegmentFromPhiTheta(Math.PI / 2, Math.PI), moon.getParent());
		assertEquals(3, sun.radius, 1e-6);
		assertEquals(1.5, moon.radius, 1e-6);
	}

	@Test
	void aRotationOrAnOrientationPlacesAndTurnsTheObject() {
		StarsSphere sphere = new StarsSphere("s", 60.0, 20.0, 100, 7);
		Quaternion turn = new Quaternion().fromAngleAxis((float) Math.PI / 2, new Vector3f(0, 1, 0));
		// Given only a rotation, the galaxy is placed at (60, 0, 0), as the sun is.
		sphere.generateSpaceObject(SpaceObject.SPIRAL_GALAXY, "galaxy", turn);
		Sphere galaxy = (Sphere) sphere.getChild("galaxy");
		SimplePlanetTest.assertSamePoint(new Vector3f(60, 0, 0), galaxy.getLocalTranslation(), "galaxy");
		assertEquals(1.5, galaxy.radius, 1e-6);

		sphere.generateSpaceObject(SpaceObject.NEUTRON_STAR, "star", Math.PI / 4, 3 * Math.PI / 2, turn);
		Sphere star = (Sphere) sphere.getChild("star");
		SimplePlanetTest.assertSamePoint(SimpleFunctions.polarToVector3f(3 * Math.PI / 2, Math.PI / 4, 60),
				star.getLocalTranslation(), "star");
		assertSame(sphere.getSegmentFromPhiTheta(Math.PI / 4, 3 * Math.PI / 2), star.getParent());
		// The rotation is kept as the same object, not copied.
		assertSame(turn, star.getLocalRotation());
		assertEquals(3, star.radius, 1e-6);
	}
}
