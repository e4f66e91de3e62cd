import com.jme.animation.SpatialTransformer;
import com.jme.app.SimpleGame;
import com.jme.bounding.BoundingSphere;
import com.jme.light.DirectionalLight;
import com.jme.light.SimpleLightNode;
import com.jme.math.FastMath;
import com.jme.math.Quaternion;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.CameraNode;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.shape.Sphere;
import com.jme.scene.state.AlphaState;
import com.jme.scene.state.CullState;
import com.jme.scene.state.LightState;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.ShadeState;
import com.jme.scene.state.ZBufferState;
import com.jme.util.Timer;
import com.cyvoza.shapes.procedural.planet.PlanetTerrain;
import com.cyvoza.shapes.procedural.planet.SimplePlanet;
import com.cyvoza.shapes.procedural.planet.StarsSphere;

public class PlanetAnimation extends SimpleGame {

	/**
	 * Length of one full turn of the pivot and the stars. The keyframes below sit at quarters of
	 * it, so 30 gives keys at 0, 7.5, 15, 22.5 and 30 seconds.
	 */
	private float DayInSeconds=30; // how many seconds for a day...
	
	public static void main(String[] args) {
		PlanetAnimation app = new PlanetAnimation();
		app.setDialogBehaviour(2);
		app.start();
	}
	
	private SimplePlanet planet = new SimplePlanet("myPlanet",60,2);
	private SimplePlanet water = new SimplePlanet("waterLevel",61,4,PlanetTerrain.NO_TERRAIN,0,null);
	private StarsSphere stars=new StarsSphere("stars");
	

	protected void simpleInitGame() {
	         
		MaterialState planetMaterial = display.getRenderer().createMaterialState(); 
		// matte planet ground
	
		planetMaterial.setAmbient( new ColorRGBA(0.15f, 0.25f, 0.05f, 1.0f) );
		planetMaterial.setDiffuse( new ColorRGBA(0.3f,0.7f,0.1f,1.0f) );
		planet.setRenderState(planetMaterial);

		// let's cull the backfaces of the planet..... 		
		CullState cs = display.getRenderer().createCullState();
		cs.setCullMode(CullState.CS_BACK);
		cs.setEnabled(true);
		planet.setRenderState(cs);
		
		planet.updateRenderState();
		
		// What about the water on the planet?
		//water would give some very nice highlights at grazing angles i.e .. 		
		 
		MaterialState waterMaterial = display.getRenderer().createMaterialState();
		waterMaterial.setAmbient( new ColorRGBA(0.0f,0.05f,0.2f,0.15f) ); // blue
		waterMaterial.setSpecular( new ColorRGBA(0.4f,0.6f,1.f,0.5f) );
		waterMaterial.setDiffuse( new ColorRGBA(0.0f,0.25f,0.6f,0.5f) ); // blue
		waterMaterial.setShininess(16.0f );
		water.setRenderState(waterMaterial);
		
		// plastic matte water with laid-back spec highlights -> simulation of "indirect" or refraction stuff...
		
		// a little translucent please
	    AlphaState waterAlpha = display.getRenderer().createAlphaState();
		waterAlpha.setBlendEnabled(true);
        waterAlpha.setSrcFunction( 4 );
		waterAlpha.setDstFunction( 2 );
		waterAlpha.setTestEnabled(true);
		waterAlpha.setTestFunction(6);
		waterAlpha.setEnabled(true);
		water.setRenderState(waterAlpha);

		
		// let's cull the backfaces of the water surface  
		CullState csc = display.getRenderer().createCullState();
        csc.setCullMode(CullState.CS_BACK);
		csc.setEnabled(true);
		water.setRenderState(csc);	

		ZBufferState zbs = display.getRenderer().createZBufferState();
		zbs.setWritable(false);
		zbs.setEnabled(true);
		water.setRenderState(zbs);
		
		water.updateRenderState();
		
		
		// create a directional light
		// I would suggest that this light would be the center of the whole universe in the hierarchy ....	

		// A pivot node inbetween is needed for rotating the light with a transformer....
		Node pivot= new Node("Pivot node for sun sphere");
		
		// OK so this should turn out a light:

	    DirectionalLight      pl = new DirectionalLight();
	    pl.setDiffuse(ColorRGBA.white);
	    pl.setEnabled( true );
		// Switching off and emptying the default light state leaves globalLight as the only light
		// on the planet, the water and the sun.
		lightState.setEnabled( false );
		lightState.detachAll();
		
	    // Global Light
	    
		LightState globalLight = display.getRenderer().createLightState();
		globalLight.setEnabled(true);
		globalLight.detachAll();
		globalLight.attach(pl);
		
	    // Sun Sphere...
		
		Sphere sun=new Sphere("sun",30,30, 25.f);//(zSamples, radialSamples, radius)
	           sun.setModelBound(new BoundingSphere());
	           sun.updateModelBound();		
		
	           // a rotating node. 
	           Node sunRotate = new Node("sunRotate");
		
	           // Glowing yellow - simples.. 
	           	MaterialState sunMaterial=display.getRenderer().createMaterialState();
	           	// With black diffuse, ambient and specular, the sun's color comes only from
	           	// emission, so the light direction never darkens it.
	           	sunMaterial.setEmissive( new ColorRGBA(1.f,1.f,0.1f,1.f) ); // yellow
	           	sunMaterial.setDiffuse(new ColorRGBA(0.0f,0.0f,0.0f,1.0f) );
	        	sunMaterial.setAmbient(new ColorRGBA(0.0f,0.0f,0.0f,1.0f) );
	        	sunMaterial.setSpecular(new ColorRGBA(0.0f,0.0f,0.0f,1.f) );
				sun.setRenderState(sunMaterial);
	        	
				// usar som deklination och ekliptikataxeln pa planetbanor
				sun.setLocalTranslation(new Vector3f(-440f,0f,0f));
								
			// let's show some lights with lightnodes around here
			SimpleLightNode ln = new SimpleLightNode("A node for my light", pl);
			ln.setLocalTranslation(new Vector3f(0.0f, 0.0f, 0.0f));
			// The light node, and with it the light direction, is turned 45 degrees about y
			// underneath the pivot, which the transformer turns about z.
			Quaternion camrot=new Quaternion().fromAngleAxis( FastMath.DEG_TO_RAD * 45f, new Vector3f(0f,1.f,0f) );
			ln.setLocalRotation(camrot);
			ln.updateRenderState();
			ln.attachChild(sunRotate);
			
			pivot.attachChild(ln);
			
	           
		// BG - STARS - THE LOWEST - GLOBAL 
		
		// BG - big zbuf ...
		// a very soft zbuffer for sky.. 
		ZBufferState starZ = display.getRenderer().createZBufferState();
		// Because the sky sphere writes no depth, it cannot hide the planet and water drawn after
		// it.
		starZ.setWritable(false);
		starZ.setEnabled(true);
		stars.setRenderState(starZ);
		stars.updateRenderState();
		
	    // let the stars shine
		LightState lstar = display.getRenderer().createLightState();
		// A disabled light state renders the stars unlit, so the sun's direction never shades the
		// background.
		lstar.setEnabled(false);
		stars.setRenderState(lstar);
		stars.updateRenderState();
		
	    
	    // the sun sphere moves along with the star background
	    stars.attachChild(sun);
	    stars.updateRenderState();
	    
	    // a transform controller...
		SpatialTransformer st=new SpatialTransformer(2);		
		// Index 0 is the pivot and index 1 the stars. Parent index -1 means neither is a child of
		// another object in this transformer.
		st.setObject(pivot,0,-1);
		st.setObject(stars,1,-1);
		
		
		Quaternion x0 =new Quaternion(); 
		        x0.fromAngleAxis(0, new Vector3f(0f,0f,1f));
		Quaternion x90 =new Quaternion();
	            x90.fromAngleAxis(90*FastMath.DEG_TO_RAD, new Vector3f(0f,0f,1f));
	    Quaternion x180 =new Quaternion();
		        x180.fromAngleAxis(180*FastMath.DEG_TO_RAD, new Vector3f(0f,0f,1f));
		Quaternion x270 =new Quaternion();
		        x270.fromAngleAxis( 270*FastMath.DEG_TO_RAD, new Vector3f(0f,0f,1f));
		Quaternion x360 =new Quaternion();
	            x360.fromAngleAxis( 360*FastMath.DEG_TO_RAD, new Vector3f(0f,0f,1f)); 
	         
		// OBJECT 0 = PIVOT TO ROTATE THE SUN SPHERE, OBJECT 1 = STARS
	            
		st.setRotation(0,0.0f,x270); 
		// Both objects get identical keys, so the light and the stars turn in step.
		st.setRotation(1,0.0f,x270);
		
		// Each quarter day adds 90 degrees about z (270, 360, 90, 180, then 270 again), so the end
		// pose equals the start pose.
		st.setRotation(0,0.25f*DayInSeconds,x360);
		st.setRotation(1,0.25f*DayInSeconds,x360);
		
		st.setRotation(0,0.5f*DayInSeconds,x90);
		st.setRotation(1,0.5f*DayInSeconds,x90);

		st.setRotation(0,0.75f*DayInSeconds,x180);
		st.setRotation(1,0.75f*DayInSeconds,x180);

		st.setRotation(0,1*DayInSeconds,x270);
		st.setRotation(1,1*DayInSeconds,x270);

		// Fills in the keyframe values that were not set explicitly from the keys that were given.
		st.interpolateMissing();
		
		// The controller is driven by the pivot's updates but also transforms the stars.
		pivot.addController(st);

		rootNode.attachChild(stars);
		rootNode.attachChild(pivot);
		rootNode.attachChild(planet);
		rootNode.attachChild(water);
		
		CullState csGlobal = display.getRenderer().createCullState();
		csGlobal.setCullMode(CullState.CS_BACK);
		csGlobal.setEnabled(true);
		rootNode.setRenderState(csGlobal);

		
		// should be a smooth ball when we have calculated the normals for it.
		ShadeState ss = display.getRenderer().createShadeState();
        ss.setShade(ShadeState.SS_SMOOTH); 
        ss.setEnabled(true);
		rootNode.setRenderState(ss);

		// super global light 	
		planet.setRenderState(globalLight);
		water.setRenderState(globalLight);
		sun.setRenderState(globalLight);
		
		
		// A CAMERA NODE
		
		CameraNode camera=new CameraNode("camera", cam); // camera position
			// This camera node is never attached to the scene. Its updateWorldData call pushes
			// this position and the -90 degree y turn into cam once.
			camera.setLocalTranslation(new Vector3f(85.f,75.f,0.f));
			camrot=new Quaternion().fromAngleAxis( FastMath.DEG_TO_RAD * -90f, new Vector3f(0f,1.f,0f) );
			camera.setLocalRotation(camrot);
			camera.updateWorldData(tpf);
			
		// restart the timer once the setup is done
			
	    timer.update();
	    System.out.print("ZEIT BEIM VERLASSEN VON INIT:");
	    System.out.println(timer.getTimeInSeconds());
	    
	    timer = Timer.getTimer(properties.getRenderer());
	    
	    System.out.print("TIMER NEU GESETZT:");
	    System.out.println(timer.getTimeInSeconds());
	
	}
	
	protected void simpleUpdate() {

		// keep the star sphere centered on the camera
	    Spatial stars=rootNode.getChild("stars");
		// Cloning gives the star node its own vector rather than the camera's location object.
		Vector3f trans = (Vector3f) cam.getLocation().clone();
		// The sun is a child of the stars, so it keeps its 440-unit offset from the camera
		// wherever the camera moves.
		stars.setLocalTranslation( trans );		
		
		
	}

	protected void simpleRender() {
	}

	
}
