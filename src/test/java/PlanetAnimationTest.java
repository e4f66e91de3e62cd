/*
 * Starts the whole program through SimpleGame's frame loop and lets it run one frame. It then
 * checks the named parts of the scene, where the sun, the camera and the stars sphere stand, and
 * that moving the scene graph on by 7.5 seconds turns the sun's pivot and the stars sphere a
 * quarter turn about z.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import com.cyvoza.shapes.procedural.planet.StarsSphere;
import com.jme.math.FastMath;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.scene.Node;
import com.jme.scene.Spatial;

class PlanetAnimationTest {

	/** The program as main starts it, stopped after its first frame. */
	static class OneFrame extends PlanetAnimation {
		Node root;
		Vector3f camera;

		/**
		 * Called once per frame, after the root's geometric update. super runs the program's own
		 * update first, and finish() makes start() return once this frame is done.
		 */
		protected void simpleUpdate() {
			super.simpleUpdate();
			root = rootNode;
			camera = cam.getLocation();
			finish();
		}
	}

	static void assertVector(Vector3f expected, Vector3f actual) {
		assertEquals(expected.x, actual.x, 1e-3);
		assertEquals(expected.y, actual.y, 1e-3);
		assertEquals(expected.z, actual.z, 1e-3);
	}

	@Test
	void theSceneStandsAndAQuarterDayTurnsPivotAndStarsBy90DegreesAboutZ() {
		OneFrame app = new OneFrame();
		app.setDialogBehaviour(2);
		app.start();

		StarsSphere stars = (StarsSphere) app.root.getChild("stars");
		Spatial sun = stars.getChild(stars.getQuantity() - 1);
		assertEquals("sun", sun.getName());
		assertVector(new Vector3f(-440, 0, 0), sun.getLocalTranslation());
		Spatial pivot = app.root.getChild("Pivot node for sun sphere");
		assertNotNull(app.root.getChild("myPlanet"));
		assertNotNull(app.root.getChild("waterLevel"));
		assertVector(new Vector3f(85, 75, 0), app.camera);
		assertVector(new Vector3f(85, 75, 0), stars.getLocalTranslation());

		Vector3f x = new Vector3f(1, 0, 0);
		// The rotated x axis is compared rather than the quaternions, because q and -q give the
		// same turn.
		Vector3f pivotBefore = pivot.getLocalRotation().mult(x);
		Vector3f starsBefore = stars.getLocalRotation().mult(x);
		app.root.updateGeometricState(7.5f, true);
		Quaternion quarter = new Quaternion().fromAngleAxis(90 * FastMath.DEG_TO_RAD, new Vector3f(0, 0, 1));
		assertVector(quarter.mult(pivotBefore), pivot.getLocalRotation().mult(x));
		assertVector(quarter.mult(starsBefore), stars.getLocalRotation().mult(x));
	}
}
