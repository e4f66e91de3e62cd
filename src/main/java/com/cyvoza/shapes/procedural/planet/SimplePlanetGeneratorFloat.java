package com.cyvoza.shapes.procedural.planet;

import com.jme.bounding.BoundingSphere;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.scene.CompositeMesh;
import com.jme.util.geom.BufferUtils;
import com.cyvoza.math.SimpleFunctions;
import com.cyvoza.math.SimpleNoiseGenerator3DFloat;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Within one patch, every vertex index is row * knotsPerSegment + column, with row 0 on the
 * patch's northern side.
 */
public class SimplePlanetGeneratorFloat {

   /**
    * Default edge count along each side of a patch: 8 edges give 9 vertices per side and 81 per
    * patch.
    */
   public static final int edgesPerSegmentStandard = 8;

   public static final int knotsPerSegmentStandard = 9;

   /**
    * configureGenerator keeps knotsPerSegment equal to edgesPerSegment + 1. Every buffer size and
    * index expression in this class reads these two fields.
    */
   private int edgesPerSegment = edgesPerSegmentStandard;

   private int knotsPerSegment = knotsPerSegmentStandard;

   public SimplePlanetGeneratorFloat() {
      // Goes through configureGenerator so the knots-equals-edges-plus-one rule holds from the
      // start.
      configureGenerator(edgesPerSegmentStandard);
   }

   /**
    * The value is not checked. reconfigurePlanet rounds its base-2 logarithm, so 6 edges count as
    * 8 when rows are sized (log2 6 = 2.58, rounded to 3), while patches still get 6 edges.
    */
   public void configureGenerator(int edgesPerSegment) {
      this.edgesPerSegment = edgesPerSegment;
      this.knotsPerSegment = edgesPerSegment + 1;
   }

   /**
    * Derives the grid layout without creating geometry: rows per octant, the columns per octant
    * for each row, and empty per-row segment arrays sized for all four quadrants of longitude.
    */
   public void reconfigurePlanet(SimpleSegmentedSphere planet) {
      // Base-2 logarithm, rounded up, of the number of edges a quarter meridian needs so that no
      // edge exceeds maxEdgeLength.
      int ldEdgesPerQuarter = computeOptimalNumber(planet.radius, planet.maxEdgeLength);
      // Base-2 logarithm of the patch edge count, rounded; 3 for 8.
      int ldEPS = (int) Math.round(Math.log(edgesPerSegment)
            / Math.log(2.0));

      // Guarantees at least one row per octant. A planet whose quarter meridian needs fewer edges
      // than one patch side still gets a single row of full patches.
      if (ldEdgesPerQuarter < ldEPS) {
         ldEdgesPerQuarter = ldEPS;
      }
      // Example: ldEdgesPerQuarter = 6 (64 edges per quarter circle) and ldEPS = 3 give 8 rows of
      // 8 edges from pole to equator.
      planet.numRowsPerOctant = (int) Math.pow(2, ldEdgesPerQuarter - ldEPS);

      if (planet.numRowsPerOctant == 0)
         planet.numRowsPerOctant = 1;

      // Equals log2 of numRowsPerOctant; 3 for 8 rows.
      planet.treeDepth = ldEdgesPerQuarter - ldEPS;

      // Rows 0 to n-1 run from the north pole to the equator, and rows n to 2n-1 run on to the
      // south pole.
      planet.rowsConfig = new int[2 * planet.numRowsPerOctant];
      planet.segments = new SimpleSphereSegment[planet.numRowsPerOctant * 2][];
      // Share of the 90-degree pole-to-equator arc covered by one row.
      double rowQuotient = 1.0 / planet.numRowsPerOctant;

      int numEdges = edgesPerSegment;

      for (int i = 0; i < planet.numRowsPerOctant; i++) {

         // Latitude of the row's equator-side edge, where the parallel is widest and needs the
         // most edges. For 8 rows, row 0 gives 78.75 degrees and row 7 gives 0.
         double lowerAngle = Math.PI / 2
               * (1 - (rowQuotient * (i + 1)));

         // Edges per quarter of that parallel, rounded up to a power of two. With radius 1000 and
         // maxEdgeLength 30, the parallel at 78.75 degrees has radius about 195.1, so
         // computeOptimalNumber returns 4: 16 edges and 2 columns per octant. At the equator it
         // returns 6: 64 edges and 8 columns.
         numEdges = (int) Math.pow(2, computeOptimalNumber((float) Math
               .cos(lowerAngle)
               * planet.radius, planet.maxEdgeLength));

         // When a parallel is narrower than maxEdgeLength, the square-root argument in
         // computeOptimalNumber turns negative and the NaN result casts to 0. 2^0 gives 1 edge,
         // which these clamps raise to 2 and then to a full patch width.
         if (numEdges < 2)
            numEdges = 2;

         if (numEdges < edgesPerSegment)
            numEdges = edgesPerSegment;


         // The division is exact when edgesPerSegment is a power of two, because numEdges is then
         // a power of two at least as large.
         int numColumns = numEdges / edgesPerSegment;

         // The mirrored southern row gets the same count, so rowsConfig is symmetric about the
         // equator; with 8 rows, rows 0 and 15 share a value.
         planet.rowsConfig[i] = numColumns;
         planet.rowsConfig[2 * planet.numRowsPerOctant - i - 1] = numColumns;

         // Each ring holds four octants side by side, octant w using columns (w-1)*numColumns to
         // w*numColumns-1.
         planet.segments[i] = new SimpleSphereSegment[4 * numColumns];
         planet.segments[2 * planet.numRowsPerOctant - 1 - i] = new SimpleSphereSegment[4 * numColumns];

      }


   }

   /**
    * The template list is always cloned before correctStrangeVertices edits it, so every rotation
    * or mirror starts from uncorrected geometry. Each list handed to buildOctant becomes part of
    * the planet.
    */
   public void createSegmentsForPlanet(SimpleSegmentedSphere planet) {

      ArrayList segments;
      ArrayList temp;

      // Fills rowsConfig and the empty segment arrays that buildOctant writes into.
      reconfigurePlanet(planet);

      // Octant 1: northern patches spanning the first quarter of longitude, listed row by row.
      segments = createUnitSegments(planet);
      temp = cloneSegments(segments);

      // The copy is corrected and stored, while temp keeps the uncorrected template for the next
      // octant.
      correctStrangeVertices(segments, true);
      buildOctant(planet, 1, segments);

      // Each left rotation moves the template one quarter turn, so octants 2, 3 and 4 follow
      // octant 1 around the north pole.
      rotateSegmentsLeft90(temp);
      segments = temp;
      temp = cloneSegments(segments);
      correctStrangeVertices(segments, true);
      buildOctant(planet, 2, segments);

      rotateSegmentsLeft90(temp);
      segments = temp;
      temp = cloneSegments(segments);
      correctStrangeVertices(segments, true);
      buildOctant(planet, 3, segments);

      rotateSegmentsLeft90(temp);
      segments = temp;
      temp = cloneSegments(segments);
      correctStrangeVertices(segments, true);
      buildOctant(planet, 4, segments);

      // Mirroring the octant-4 template in z gives the patches directly below octant 4, stored as
      // octant 8. The next three rotations then produce octants 5, 6 and 7, below octants 1, 2 and
      // 3.
      mirrorSegmentsInZ(temp);
      segments = temp;
      temp = cloneSegments(segments);
      // false makes the correction look for a collapsed last band, since mirroring moved the
      // coarse border to the bottom of each patch.
      correctStrangeVertices(segments, false);
      buildOctant(planet, 8, segments);

      rotateSegmentsLeft90(temp);
      segments = temp;
      temp = cloneSegments(segments);
      correctStrangeVertices(segments, false);
      buildOctant(planet, 5, segments);

      rotateSegmentsLeft90(temp);
      segments = temp;
      temp = cloneSegments(segments);
      correctStrangeVertices(segments, false);
      buildOctant(planet, 6, segments);

      rotateSegmentsLeft90(temp);
      segments = temp;
      temp = cloneSegments(segments);
      correctStrangeVertices(segments, false);
      buildOctant(planet, 7, segments);

   }

   /**
    * Returns ceil(log2(n)), where n is the number of equal edges a quarter circle of this radius
    * needs so each chord is at most maxEdgeLength. With s = maxEdgeLength/(2*radius), acos(sqrt(1
    * - s*s)) is the half-angle such a chord subtends, and (pi/4) over that half-angle equals
    * (pi/2) over the full angle. Radius 1000 and maxEdgeLength 30 give n about 52.4 and a result
    * of 6. Large limits give 0 or negative results, and a limit above the diameter gives 0 through
    * the NaN cast.
    */
   public int computeOptimalNumber(float radius, float maxEdgeLength) {

      return (int) Math.ceil(Math.log(Math.PI / 4
            / Math.acos(Math.sqrt(1.0 - ((maxEdgeLength / (2.0 * radius)))
                  * (maxEdgeLength / (2.0 * radius))))) / Math.log(2.0));
   }

   /**
    * Inverse of computeOptimalNumber for a known edge count. Each edge spans
    * (pi/2)/edgesPerQuarter, and its chord is 2 * radius * sin of half that angle, written here as
    * sqrt(1 - cos^2). Radius 1000 and 64 edges give about 24.5.
    */
   public double computeEdgeLength(double radius, int edgesPerQuarter) {


      double temp = Math.cos(Math.PI / 4 / edgesPerQuarter);
      return 2 * radius * Math.sqrt(1 - temp * temp);
   }

   /**
    * Builds the octant-1 template. For each northern row, it makes numColumns patches between
    * longitude 0 and pi/2, each with a square vertex grid, normals along each vertex's direction
    * from the origin, and one triangle strip per band of quads.
    */
   private ArrayList createUnitSegments(SimpleSegmentedSphere planet) {

      ArrayList segments = new ArrayList();

      double rowQuotient = (1.0 / planet.numRowsPerOctant);
      // Latitude step between adjacent vertex rows across the whole octant, as a share of 90
      // degrees: 1/64 for 8 rows of 8-edge patches.
      double lattStepQuotient = (1.0 / (planet.numRowsPerOctant * edgesPerSegment));
      double colQuotient = 1;
      double longStepQuotient = 1;

      int numEdges = edgesPerSegment;
      double angleL = 0;
      double angleR = 0;

      // Edge count of the previous row. When it changes, this row is wider than the row above, and
      // its top border must be coarsened.
      int lastNumEdges = 2;
      boolean changeFirstRow = false;

      double[] radii = new double[edgesPerSegment + 1];
      double[] anglesLatt = new double[edgesPerSegment + 1];
      double[] anglesLong = new double[edgesPerSegment + 1];
      Vector3f tempVec3f = new Vector3f();
      Vector2f tempVec2f = new Vector2f();


      for (int i = 0; i < planet.numRowsPerOctant; i++) {

         changeFirstRow = false;

         double upperAngle = (Math.PI / 2 * (1 - (rowQuotient * (i))));
         double lowerAngle = (Math.PI / 2 * (1 - (rowQuotient * (i + 1))));

         // Uses the same column rule and clamps as reconfigurePlanet. buildOctant pulls patches
         // out by rowsConfig, so the two counts must agree.
         numEdges = (int) Math.pow(2, computeOptimalNumber((float) Math
               .cos(lowerAngle)
               * planet.radius, planet.maxEdgeLength));
         // Writes per-row diagnostics to standard error.
         System.err.print("***** numEdges: ");
         System.err.println(numEdges);

         if (numEdges < 2)
            numEdges = 2;

         if (numEdges < edgesPerSegment)
            numEdges = edgesPerSegment;

         int numColumns = numEdges / edgesPerSegment;
         System.err.print("***** numColumns: ");
         System.err.println(numColumns);

         colQuotient = (1.0 / numColumns);
         longStepQuotient = (1.0 / (numColumns * edgesPerSegment));

         // Row 0 has no row above it, so it never gets a coarsened top border.
         if (i == 0)
            lastNumEdges = numEdges;

         if (lastNumEdges != numEdges) {
            lastNumEdges = numEdges;
            changeFirstRow = true;
         }

         // Vertex row k of every patch in this row lies at the same latitude, starting at the
         // row's pole-side edge. For row 0 of 8 rows with 8 edges, k runs from 90 down to 78.75
         // degrees in steps of about 1.41.
         for (int k = 0; k <= edgesPerSegment; k++) {
            anglesLatt[k] = upperAngle - Math.PI / 2 * lattStepQuotient * k;

            radii[k] = Math.cos(anglesLatt[k]) * planet.radius;
         }

         for (int j = 0; j < numColumns; j++) {


            // The name records octant 1, row i and column j; cloneSegments appends c for derived
            // octants.
            SimpleSphereSegment sss = new SimpleSphereSegment("1," + i + "," + j);
            CompositeMesh ps = new CompositeMesh("");

            FloatBuffer temp_vertBuf = FloatBuffer.allocate(0);
            FloatBuffer temp_normBuf = FloatBuffer.allocate(0);
            IntBuffer temp_indexBuffer;

            // 81 vertices for 8-edge patches. The index buffer holds 8 strips of 18 indices, 144
            // in all.
            int temp_vertQuantity = (edgesPerSegment + 1)
                  * (edgesPerSegment + 1);

            temp_vertBuf = BufferUtils.createVector3Buffer(temp_vertBuf,
                  temp_vertQuantity);
            temp_normBuf = BufferUtils.createVector3Buffer(temp_normBuf,
                  temp_vertQuantity);
            temp_indexBuffer = BufferUtils
                  .createIntBuffer(edgesPerSegment * 2 * (edgesPerSegment + 1));


            // Columns split the quarter circle evenly; with 2 columns, column 1 spans 45 to 90
            // degrees.
            angleL = Math.PI / 2 * (0.0 + colQuotient * j);
            angleR = Math.PI / 2 * (0.0 + colQuotient * (j + 1));

            // The right border of column j and the left border of column j+1 both come from pi/2 *
            // colQuotient * (j+1), so vertices on shared borders match exactly.
            anglesLong[0] = angleL;
            anglesLong[edgesPerSegment] = angleR;

            for (int k = 1; k < edgesPerSegment; k++) {
               anglesLong[k] = angleL + Math.PI / 2 * longStepQuotient * k;
            }

            // y runs from the pole side and x along the column's longitudes. Normals are the
            // normalized positions.
            for (int y = 0; y <= edgesPerSegment; y++) {
               for (int x = 0; x <= edgesPerSegment; x++) {
                  tempVec3f = SimpleFunctions.geoToVector3f(anglesLong[x],
                        anglesLatt[y], planet.radius);
                  temp_vertBuf.put(tempVec3f.x).put(tempVec3f.y).put(
                        tempVec3f.z);
                  tempVec3f = tempVec3f.normalize();
                  temp_normBuf.put(tempVec3f.x).put(tempVec3f.y).put(
                        tempVec3f.z);

                  tempVec2f.set(
                        (float) (((anglesLatt[y] - (5 * Math.PI)) / Math.PI)),
                        (float) (anglesLong[x] / (2 * Math.PI)));


               }
            }


            // One strip range per band between vertex rows k and k+1.
            CompositeMesh.IndexRange[] ranges = new CompositeMesh.IndexRange[edgesPerSegment];

            for (int k = 0; k < edgesPerSegment; k++) {

               // Coarsened top band: each odd top vertex is replaced by its even left neighbour,
               // giving top indices 0,0,2,2,4,4,6,6,8 against bottom indices 9 to 17. The upper
               // border thus uses only every second vertex, four edges instead of eight, and the
               // repeated indices form zero-area triangles.
               if (changeFirstRow && k == 0) {


                  for (int m = 0; m <= edgesPerSegment; m++) {
                     if (m % 2 == 1) {
                        temp_indexBuffer.put(m - 1);
                     } else {
                        temp_indexBuffer.put(m);
                     }
                     temp_indexBuffer.put(knotsPerSegment + m);

                  }

               } else {


                  // Ordinary band: the strip alternates top vertex k*K+m with bottom vertex
                  // (k+1)*K+m, giving 9,18,10,19,... for k = 1.
                  for (int m = 0; m <= edgesPerSegment; m++) {
                     temp_indexBuffer.put((k) * knotsPerSegment + m);

                     temp_indexBuffer.put((k + 1) * knotsPerSegment + m);

                  }
               }


               // Each range covers the next 2*knotsPerSegment indices of the buffer, in the order
               // the bands were written.
               ranges[k] = CompositeMesh
                     .createTriangleStrip(2 * knotsPerSegment);
            }

            // updateModelBound fits this bound to the vertex data once the buffers are set.
            ps.setModelBound(new BoundingSphere());

            ps.setVertexBuffer(temp_vertBuf);
            ps.setNormalBuffer(temp_normBuf);

            ps.setIndexBuffer(temp_indexBuffer);

            ps.setIndexRanges(ranges);

            ps.updateModelBound();


            sss.attachChild(ps);
            segments.add(sss);

         }
      }

      return segments;
   }

   /**
    * Moves the vertices left out by a coarsened border band onto vertices that are used. North: if
    * entries 0 and 2 of the first strip match, top vertices 1,3,5,7 get copies of 0,2,4,6. South:
    * if entries 3 and 5 of the last strip match, bottom vertices 73,75,77,79 get copies of
    * 74,76,78,80 (values for 9-vertex sides). getEastFrom, getWestFrom and the normal pass step
    * past these coincident vertices.
    */
   private void correctStrangeVertices(ArrayList segments,
         boolean northHemisphere) {

      Iterator it = segments.iterator();

      SimpleSphereSegment tempsegment;
      CompositeMesh tempseg;
      FloatBuffer tempbuf;
      IntBuffer temp_index;
      Vector3f tempvec1 = new Vector3f();
      Vector3f tempvec2 = new Vector3f();

      while (it.hasNext()) {
         tempsegment = (SimpleSphereSegment) it.next();
         tempseg = (CompositeMesh) tempsegment.getChild(0);
         tempbuf = tempseg.getVertexBuffer();
         temp_index = tempseg.getIndexBuffer();

         if (northHemisphere) {

            // Strips run top, bottom, top, and so on. In a collapsed top band, the first and third
            // entries are both 0; otherwise the third is 1.
            temp_index.position(0);
            int first = temp_index.get();
            int third = temp_index.get();
            third = temp_index.get();

            if (first == third) {
               for (int i = 0; i < knotsPerSegment - 1; i += 2) {
                  BufferUtils.populateFromBuffer(tempvec1, tempbuf, i);
                  tempvec2 = (Vector3f) tempvec1.clone();
                  BufferUtils.setInBuffer(tempvec2, tempbuf, i + 1);
               }
            }
         }

         else {

            if (knotsPerSegment > 1) {
               // The last strip starts at 7 * 18 = 126 for 9-vertex sides. The reads end on its
               // entries 3 and 5, the bottom vertices for m = 1 and m = 2, which are both 74 only
               // when mirrorSegmentsInZ collapsed that band.
               temp_index.position((knotsPerSegment - 2) * 2 * knotsPerSegment);
               int fourth = temp_index.get();
               fourth = temp_index.get();
               fourth = temp_index.get();
               fourth = temp_index.get();
               int sixth = temp_index.get();
               sixth = temp_index.get();

               if (fourth == sixth) {
                  // Visits the odd bottom vertices from (K-1)*K+1 to K*K-2 and copies each from
                  // its right neighbour, matching the m+1 substitution in the mirrored strip.
                  for (int i = ((knotsPerSegment - 1) * knotsPerSegment) + 1; i < (knotsPerSegment * knotsPerSegment)
                        - 1; i += 2) {
                     BufferUtils.populateFromBuffer(tempvec1, tempbuf, i + 1);
                     tempvec2 = (Vector3f) tempvec1.clone();
                     BufferUtils.setInBuffer(tempvec2, tempbuf, i);
                  }
               }
            }
         }
      }
   }

   /**
    * Copies each patch's vertex, normal and index buffers into a new patch and mesh whose names
    * end in c, so later rotations and mirrors leave the source untouched. The index-range array is
    * new, but its elements are the source's IndexRange objects, and only the first edgesPerSegment
    * are taken.
    */
   private ArrayList cloneSegments(ArrayList original) {

      ArrayList copy = new ArrayList();
      SimpleSphereSegment ps_segment = null;
      SimpleSphereSegment ops_segment = null;
      CompositeMesh ps = null;
      CompositeMesh ops = null;
      CompositeMesh.IndexRange[] ranges = null;
      CompositeMesh.IndexRange[] opsranges = null;

      Iterator it = original.iterator();

      while (it.hasNext()) {

         ops_segment = (SimpleSphereSegment) it.next();
         ops = (CompositeMesh) ops_segment
               .getChild(0);

         ps_segment = new SimpleSphereSegment(ops_segment.getName() + "c");

         ps = new CompositeMesh(ops.getName() + "c");

         ps.setModelBound(new BoundingSphere());

         ps.setVertexBuffer(BufferUtils.clone(ops.getVertexBuffer()));
         ps.setNormalBuffer(BufferUtils.clone(ops.getNormalBuffer()));
         ps.setIndexBuffer(BufferUtils.clone(ops.getIndexBuffer()));

         if (ops.getIndexRanges() != null) {
            ranges = new CompositeMesh.IndexRange[edgesPerSegment];
            opsranges = ops.getIndexRanges();

            for (int i = 0; i < ranges.length; i++)
               ranges[i] = opsranges[i];

            ps.setIndexRanges(ranges);

         }
         ps.updateModelBound();

         ps_segment.attachChild(ps);

         copy.add(ps_segment);
      }

      return copy;
   }

   /**
    * Turns every vertex and normal a quarter turn about the z axis by (x, y, z) -> (-y, x, z); (1,
    * 0, 0) becomes (0, 1, 0). Indices are untouched, so strip order and winding carry over.
    */
   private void rotateSegmentsLeft90(ArrayList segments) {

      Iterator it = segments.iterator();

      SimpleSphereSegment tempsegment;
      CompositeMesh tempseg;
      FloatBuffer tempbuf;
      Vector3f tempvec = new Vector3f();

      while (it.hasNext()) {
         tempsegment = (SimpleSphereSegment) it.next();
         tempseg = (CompositeMesh) tempsegment
               .getChild(0);
         tempbuf = tempseg.getVertexBuffer();

         tempbuf.position(0);
         // capacity/3 is the vertex count, 81 for 9-vertex sides.
         for (int i = 0; i < tempbuf.capacity() / 3; i++) {
            BufferUtils.populateFromBuffer(tempvec, tempbuf, i);
            float x = -tempvec.y;
            float y = tempvec.x;
            tempvec.set(x, y, tempvec.z);
            BufferUtils.setInBuffer(tempvec, tempbuf, i);
         }

         // Normals get the same mapping so they keep matching their vertices.
         tempbuf = tempseg.getNormalBuffer();

         tempbuf.position(0);
         for (int i = 0; i < tempbuf.capacity() / 3; i++) {
            BufferUtils.populateFromBuffer(tempvec, tempbuf, i);
            float x = -tempvec.y;
            float y = tempvec.x;
            tempvec.set(x, y, tempvec.z);
            BufferUtils.setInBuffer(tempvec, tempbuf, i);
         }

         tempseg.updateModelBound();
      }
   }

   /**
    * Reflects every patch through z = 0 and reverses its vertex rows, so row r moves to row K-1-r
    * while columns stay. Afterwards the equator-side row is row 0 again, as in the northern
    * layout. Reflection alone would reverse the facing of every strip triangle, and the row
    * reversal reverses it back.
    */
   private void mirrorSegmentsInZ(ArrayList segments) {

      Iterator it = segments.iterator();

      SimpleSphereSegment tempsegment;
      CompositeMesh tempseg;
      FloatBuffer tempbuf;
      FloatBuffer newbuf;
      Vector3f tempvec = new Vector3f();

      int pos = 0;

      while (it.hasNext()) {
         tempsegment = (SimpleSphereSegment) it.next();
         tempseg = (CompositeMesh) tempsegment
               .getChild(0);
         tempbuf = tempseg.getVertexBuffer();

         // A scratch buffer takes the reordered vertices, because writing them in place would
         // overwrite rows not yet read.
         newbuf = BufferUtils.createVector3Buffer((edgesPerSegment + 1)
               * (edgesPerSegment + 1));

         tempbuf.position(0);

         for (int i = 0; i < tempbuf.capacity() / 3; i++) {
            BufferUtils.populateFromBuffer(tempvec, tempbuf, i);
            float z = -tempvec.z;
            tempvec.set(tempvec.x, tempvec.y, z);
            // pos = (K - 1 - i/K) * K + i%K. With K = 9, i = 10 (row 1, column 1) lands at 81 - 18
            // + 1 = 64, which is row 7, column 1.
            pos = ((edgesPerSegment + 1) * (edgesPerSegment + 1))
                  - ((edgesPerSegment + 1) * (1 + (i / (1 + edgesPerSegment))))
                  + (i % (1 + edgesPerSegment));
            BufferUtils.setInBuffer(tempvec, newbuf, pos);
         }

         tempbuf.position(0);
         newbuf.position(0);

         // Copies the reordered data back, so the mesh keeps its own buffer object.
         for (int i = 0; i < tempbuf.capacity() / 3; i++) {
            tempbuf.put(newbuf.get());
            tempbuf.put(newbuf.get());
            tempbuf.put(newbuf.get());
         }

         // Normals get the same reflection and row reversal, so each stays paired with its vertex.
         tempbuf = tempseg.getNormalBuffer();
         newbuf = BufferUtils.createVector3Buffer((edgesPerSegment + 1)
               * (edgesPerSegment + 1));

         tempbuf.position(0);

         for (int i = 0; i < tempbuf.capacity() / 3; i++) {
            BufferUtils.populateFromBuffer(tempvec, tempbuf, i);
            float z = -tempvec.z;
            tempvec.set(tempvec.x, tempvec.y, z);

            pos = ((edgesPerSegment + 1) * (edgesPerSegment + 1))
                  - ((edgesPerSegment + 1) * (1 + (i / (1 + edgesPerSegment))))
                  + (i % (1 + edgesPerSegment));
            BufferUtils.setInBuffer(tempvec, newbuf, pos);
         }

         tempbuf.position(0);
         newbuf.position(0);

         for (int i = 0; i < tempbuf.capacity() / 3; i++) {
            tempbuf.put(newbuf.get());
            tempbuf.put(newbuf.get());
            tempbuf.put(newbuf.get());
         }

         IntBuffer temp_index = tempseg.getIndexBuffer();

         // Same collapsed-band test as in correctStrangeVertices. After the row reversal, that
         // coarse border is the bottom row, so the indices are rebuilt with the last band
         // collapsed instead of the first.
         temp_index.position(0);
         int first = temp_index.get();
         int third = temp_index.get();
         third = temp_index.get();

         if (first == third) {
            IntBuffer temp_indexBuffer = BufferUtils
                  .createIntBuffer(edgesPerSegment * 2 * (edgesPerSegment + 1));

            CompositeMesh.IndexRange[] ranges = new CompositeMesh.IndexRange[edgesPerSegment];

            for (int k = 0; k < edgesPerSegment; k++) {


               // Last band: top indices 63 to 71 and bottom indices 72,74,74,76,76,78,78,80,80 for
               // K = 9, so each odd bottom vertex is replaced by its right neighbour.
               if (k == edgesPerSegment - 1) {


                  for (int m = 0; m <= edgesPerSegment; m++) {
                     temp_indexBuffer
                           .put(((knotsPerSegment - 2) * knotsPerSegment)
                                 + m);

                     if ((m % 2 == 1)) {
                        temp_indexBuffer.put(((knotsPerSegment - 1) * knotsPerSegment)
                              + m + 1);
                     } else {
                        temp_indexBuffer.put(((knotsPerSegment - 1) * knotsPerSegment)
                              + m);
                     }

                  }

               } else {


                  for (int m = 0; m <= edgesPerSegment; m++) {
                     temp_indexBuffer.put((k) * knotsPerSegment + m);

                     temp_indexBuffer.put((k + 1) * knotsPerSegment + m);

                  }
               }

               ranges[k] = CompositeMesh
                     .createTriangleStrip((2 * knotsPerSegment));
            }

            tempseg.setIndexBuffer(temp_indexBuffer);

            tempseg.setIndexRanges(ranges);
         }

         tempseg.updateModelBound();
      }
   }

   /**
    * Stores a list of patches, taken in row-major order, in the segments table and attaches all of
    * them to the planet. Octants 1 to 4 fill northern rows from the pole down, octant w taking
    * columns (w-1)*rowsConfig[i] to w*rowsConfig[i]-1. With rowsConfig[0] = 2, octant 3 fills
    * columns 4 and 5 of row 0. A list shorter than these loops consume makes next() throw
    * NoSuchElementException.
    */
   private void buildOctant(SimpleSegmentedSphere planet, int wich,
         ArrayList segments) {

      Iterator it1 = segments.iterator();

      // Northern octants fill rows from the north pole toward the equator, in the template's own
      // order.
      if (wich < 5) {
         for (int i = 0; i < planet.numRowsPerOctant; i++) {
            for (int j = (wich - 1) * planet.rowsConfig[i]; j < wich
                  * planet.rowsConfig[i]; j++)
               planet.segments[i][j] = (SimpleSphereSegment) it1.next();
         }
      } else {
         // Southern octants fill rows from the south pole upward, because the mirrored template
         // still lists its polar row first; template row 0 lands in row 2n-1.
         for (int i = (2 * planet.numRowsPerOctant) - 1; i >= planet.numRowsPerOctant; i--) {
            for (int j = (wich - 5) * planet.rowsConfig[i]; j < (wich - 4)
                  * planet.rowsConfig[i]; j++)
               planet.segments[i][j] = (SimpleSphereSegment) it1.next();
         }
      }

      // This pass attaches every patch in the list, whatever the table loops above consumed.
      Iterator it2 = segments.iterator();

      SimpleSphereSegment tmp = null;

      while (it2.hasNext()) {
         tmp = (SimpleSphereSegment) it2.next();

         planet.attachChild(tmp);
      }
   }

   /**
    * Only SIMPLE_FRACTAL changes the planet; any other value leaves it as it is.
    */
   public void makeTerrainOnPlanet(SimpleSegmentedSphere planet,
         int kindOfTerrain, int seed, double[] params) {

      switch (kindOfTerrain) {

      case PlanetTerrain.SIMPLE_FRACTAL:
         makeSimpleFractalTerrain(planet, seed, params);
         break;

      default:
         break;
      }

   }

   /**
    * Displaces each vertex of every patch along its ray from the origin by a product of noise
    * octaves, then refits each mesh bound. The normal buffers are left unchanged.
    */
   private void makeSimpleFractalTerrain(SimpleSegmentedSphere planet, int seed,
         double[] params) {

      // Defaults: base frequency 0.55, amplitude 0.001 and four octaves. With offset 1, a zero
      // noise value leaves a vertex where it is.
      float frequency_ = 0.55f;
      double freqlacunarity_ = 4.13;
      double factor_ = 0.001;
      double factlacunarity_ = 2.53;
      double offset_ = 1.0;
      int octaves_ = 4;

      // params[0] = p replaces the base frequency with 188/(pi*p) and the amplitude with 0.19/p. p
      // = 100 gives about 0.598 and 0.0019, and a larger p gives broader, lower relief.
      if (params != null && params.length > 0) {
         frequency_ = (float) (188 / (Math.PI * params[0]));
         factor_ = 0.19 / params[0];
      }

      double value = 1.0;
      Vector3f tempvec = new Vector3f();

      SimpleNoiseGenerator3DFloat noise = new SimpleNoiseGenerator3DFloat(65536,
            seed);

      // Walks the whole table, both hemispheres, so createSegmentsForPlanet must have filled it.
      for (int row = 0; row < 2 * planet.numRowsPerOctant; row++) {
         for (int col = 0; col < planet.rowsConfig[row] * 4; col++) {
            SimpleSphereSegment tempsegment = planet.segments[row][col];
            CompositeMesh tempseg = (CompositeMesh) tempsegment
                  .getChild(0);
            FloatBuffer tempbuf = tempseg.getVertexBuffer();

            tempbuf.position(0);

            for (int i = 0; i < tempbuf.capacity() / 3; i++) {

               // Octave state is reset for each vertex.
               double offset = offset_;
               double factor = factor_;
               float frequency = frequency_;

               // Each slot is read once and written back once, so every vertex is displaced a
               // single time.
               BufferUtils.populateFromBuffer(tempvec, tempseg.getVertexBuffer(), i);

               value = 1.0;

               // Each octave multiplies value by (1 + factor * noise), with factor growing by 2.53
               // and frequency shrinking by 4.13, so later octaves are coarser and stronger. If
               // noise returned 1 at every octave with the defaults, factors 0.001, 0.00253,
               // 0.0064 and 0.0162 would give value about 1.026, pushing the vertex 2.6 percent
               // outward.
               for (int j = 0; j < octaves_; j++) {

                  value *= (offset + factor
                        * noise.valueNoiseCatRom(tempvec.x * frequency,
                              tempvec.y * frequency, tempvec.z * frequency));

                  factor *= factlacunarity_;
                  frequency /= (float) freqlacunarity_;
               }


               // The factor depends only on the vertex position and fixed settings, so a border
               // vertex duplicated in two patches gets the same input in both.
               tempvec = tempvec.mult((float) value);
               BufferUtils.setInBuffer(tempvec, tempseg.getVertexBuffer(), i);
            }

            tempseg.updateModelBound();
         }
      }
   }

   /**
    * Fills into with the vertex row one step beyond this patch's top border, read from row K-2 of
    * the patch above, since that patch's row K-1 is the shared border itself. Mode 0 copies a
    * same-width neighbour vertex for vertex. Modes 1 and 2 serve a patch whose upper row has fewer
    * columns: columns 0 to K/2 (mode 1) or K/2 to K-1 (mode 2) are each written twice to stretch
    * across K entries. into[K] comes from the NorthEast patch.
    */
   private void getNorthFrom(int mode, SimpleSphereSegment North,
         SimpleSphereSegment NorthEast, Vector3f[] into) {

      CompositeMesh N = (CompositeMesh) North.getChild(0);
      CompositeMesh NE = (CompositeMesh) NorthEast.getChild(0);

      Vector3f tempvec = new Vector3f();

      FloatBuffer tempbuf;
      int x;



      if (mode == 0) {

         tempbuf = N.getVertexBuffer();
         tempbuf.position(0);

         for (x = 0; x < knotsPerSegment; x++) {
            BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment - 2)
                  * knotsPerSegment + x);
            into[x] = (Vector3f) tempvec.clone();
         }

         tempbuf = NE.getVertexBuffer();
         // Column 0 of the neighbour's row K-2, index 63 for K = 9.
         BufferUtils.populateFromBuffer(tempvec, tempbuf, ((knotsPerSegment - 2)
               * knotsPerSegment));
         into[knotsPerSegment] = (Vector3f) tempvec.clone();

      }
      if (mode == 1) {

         tempbuf = N.getVertexBuffer();
         tempbuf.position(0);

         for (x = 0; x < ((knotsPerSegment) / 2) + 1; x++) {
            BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment - 2)
                  * knotsPerSegment + x);
            into[2 * x + 0] = (Vector3f) tempvec.clone();
            into[2 * x + 1] = (Vector3f) tempvec.clone();
         }

         tempbuf = NE.getVertexBuffer();
         // In mode 1 the caller passes the same patch as North and NorthEast, so this reads column
         // K/2 + 1, just past the half copied above.
         BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment)
               / 2 + (knotsPerSegment - 2) * (knotsPerSegment) + 1);
         into[knotsPerSegment] = (Vector3f) tempvec.clone();
      }

      if (mode == 2) {

         tempbuf = N.getVertexBuffer();
         tempbuf.position(0);

         for (x = 0; x < ((knotsPerSegment) / 2) + 1; x++) {
            BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment)
                  / 2 + (knotsPerSegment - 2) * (knotsPerSegment) + x);
            into[2 * x + 0] = (Vector3f) tempvec.clone();
            into[2 * x + 1] = (Vector3f) tempvec.clone();
         }

         tempbuf = NE.getVertexBuffer();
         BufferUtils.populateFromBuffer(tempvec, tempbuf, ((knotsPerSegment - 2)
               * knotsPerSegment + 1));
         into[knotsPerSegment] = (Vector3f) tempvec.clone();
      }

   }


   /**
    * Southern version for an upper row with twice the columns. Every second vertex of row K-2 in
    * North1 and North2 is packed into entries 0 to 4 and 4 to 8 for K = 9, and the shared entry 4
    * ends up holding North2's column 0. into[K] is NorthEast's column 0 of that row.
    */
   private void getNorthFrom(SimpleSphereSegment North1,
         SimpleSphereSegment North2, SimpleSphereSegment NorthEast,
         Vector3f[] into) {

      CompositeMesh N1 = (CompositeMesh) North1.getChild(0);
      CompositeMesh N2 = (CompositeMesh) North2.getChild(0);
      CompositeMesh NE = (CompositeMesh) NorthEast.getChild(0);

      Vector3f tempvec = new Vector3f();

      FloatBuffer tempbuf;
      int x;



      tempbuf = N1.getVertexBuffer();
      tempbuf.position(0);

      // Takes (K+1)/2 samples, columns 0,2,4,6,8 for K = 9.
      for (x = 0; x < (knotsPerSegment + 1) / 2; x++) {
         BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment - 2)
               * knotsPerSegment + 2 * x);
         into[x] = (Vector3f) tempvec.clone();
      }

      tempbuf = N2.getVertexBuffer();
      tempbuf.position(0);

      for (x = 0; x < (knotsPerSegment + 1) / 2; x++) {
         BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment - 2)
               * knotsPerSegment + 2 * x);
         into[knotsPerSegment / 2 + x] = (Vector3f) tempvec.clone();
      }


      tempbuf = NE.getVertexBuffer();
      BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment - 2)
            * knotsPerSegment);
      into[knotsPerSegment] = (Vector3f) tempvec.clone();

   }

   /**
    * For a polar patch, the top neighbours come from across the pole: the patch half a ring away,
    * (column + 2*rowsConfig[0]) modulo the ring size, so column 1 of an 8-patch ring reads patch
    * 5. Its row 1 is used because its row 0 lies at the pole along with this patch's row 0.
    * into[K] is row 1, column 0 of the patch after it.
    */
   private void getNorthFrom(int column, SimpleSegmentedSphere planet,
         Vector3f[] into) {

      Vector3f tempvec = new Vector3f();

      CompositeMesh tempseg = (CompositeMesh) planet.segments[0][(column + 2 * planet.rowsConfig[0])
            % (4 * planet.rowsConfig[0])].getChild(0);

      FloatBuffer tempbuf = tempseg.getVertexBuffer();

      int x;

      for (x = 0; x < knotsPerSegment; x++) {
         BufferUtils.populateFromBuffer(tempvec, tempbuf, knotsPerSegment + x);
         into[x] = (Vector3f) tempvec.clone();
      }

      tempseg = (CompositeMesh) planet.segments[0][(column + 1 + 2 * planet.rowsConfig[0])
            % (4 * planet.rowsConfig[0])].getChild(0);

      tempbuf = tempseg.getVertexBuffer();

      BufferUtils.populateFromBuffer(tempvec, tempbuf, knotsPerSegment);
      into[knotsPerSegment] = (Vector3f) tempvec.clone();

   }

   /**
    * Fills into with column 1 of the next patch in the row, the column just past the shared border
    * column 0, for all K rows. With special set, the top entry is read from vertex 2, because in a
    * collapsed top band vertex 1 was moved onto vertex 0, the shared corner.
    */
   private void getEastFrom(boolean special, SimpleSphereSegment East,
         Vector3f[] into) {
      CompositeMesh E = (CompositeMesh) East.getChild(0);

      Vector3f tempvec = new Vector3f();

      FloatBuffer tempbuf;
      int x;

      tempbuf = E.getVertexBuffer();
      tempbuf.position(0);

      if (special) {
         BufferUtils.populateFromBuffer(tempvec, tempbuf, 2);
         into[0] = (Vector3f) tempvec.clone();
      } else {
         BufferUtils.populateFromBuffer(tempvec, tempbuf, 1);
         into[0] = (Vector3f) tempvec.clone();
      }

      tempbuf.position(0);

      for (x = 1; x < knotsPerSegment; x++) {
         BufferUtils.populateFromBuffer(tempvec, tempbuf, x * knotsPerSegment + 1);
         into[x] = (Vector3f) tempvec.clone();
      }
   }

   /**
    * Fills into with the vertex row one step below this patch's bottom border: row 1 of the patch
    * below, whose row 0 is the shared border. Mode 0 copies a same-width neighbour. Modes 1 and 2
    * serve a southern patch whose lower row has fewer columns, spreading the left half (mode 1) or
    * right half (mode 2) of that row over K entries by writing each vertex after the first twice.
    * In every mode, into[K] is row 1, column K-2 of SouthWest.
    */
   private void getSouthFrom(int mode, SimpleSphereSegment SouthWest,
         SimpleSphereSegment South, Vector3f[] into) {

      CompositeMesh SW = (CompositeMesh) SouthWest.getChild(0);
      CompositeMesh S = (CompositeMesh) South.getChild(0);

      Vector3f tempvec = new Vector3f();



      if (mode == 0) {

         FloatBuffer tempbuf = S.getVertexBuffer();
         tempbuf.position(0);

         for (int x = 0; x < knotsPerSegment; x++) {
            BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment)
                  + x);
            into[x] = (Vector3f) tempvec.clone();
         }

         tempbuf = SW.getVertexBuffer();
         BufferUtils.populateFromBuffer(tempvec, tempbuf, 2 * knotsPerSegment
               - 2);
         into[knotsPerSegment] = (Vector3f) tempvec.clone();

      }

      if (mode == 1) {

         FloatBuffer tempbuf = S.getVertexBuffer();
         tempbuf.position(0);

         BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment));
         into[0] = (Vector3f) tempvec.clone();

         for (int x = 1; x < (knotsPerSegment) / 2 + 1; x++) {
            BufferUtils
                  .populateFromBuffer(tempvec, tempbuf, knotsPerSegment + x);
            into[2 * x - 1] = (Vector3f) tempvec.clone();
            into[2 * x] = (Vector3f) tempvec.clone();
         }

         BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment)
               + (knotsPerSegment) / 2);
         into[knotsPerSegment - 1] = (Vector3f) tempvec.clone();

         tempbuf = SW.getVertexBuffer();
         BufferUtils.populateFromBuffer(tempvec, tempbuf, 2 * knotsPerSegment
               - 2);
         into[knotsPerSegment] = (Vector3f) tempvec.clone();
      }

      if (mode == 2) {

         FloatBuffer tempbuf = S.getVertexBuffer();
         tempbuf.position(0);

         BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment)
               + (knotsPerSegment) / 2);
         into[0] = (Vector3f) tempvec.clone();

         for (int x = 1; x < (knotsPerSegment) / 2 + 1; x++) {
            BufferUtils.populateFromBuffer(tempvec, tempbuf,
                  (knotsPerSegment) + (knotsPerSegment) / 2 + x);
            into[2 * x - 1] = (Vector3f) tempvec.clone();
            into[2 * x] = (Vector3f) tempvec.clone();
         }

         BufferUtils.populateFromBuffer(tempvec, tempbuf, 2 * knotsPerSegment
               - 1);
         into[knotsPerSegment - 1] = (Vector3f) tempvec.clone();

         tempbuf = SW.getVertexBuffer();
         BufferUtils.populateFromBuffer(tempvec, tempbuf, 2 * knotsPerSegment
               - 2);
         into[knotsPerSegment] = (Vector3f) tempvec.clone();
      }

   }

   /**
    * Northern version for a lower row with twice the columns. Every second vertex of row 1 in
    * South1 and South2 is packed as in the three-patch getNorthFrom, plus into[K] from row 1,
    * column K-3 of SouthWest.
    */
   private void getSouthFrom(SimpleSphereSegment SouthWest,
         SimpleSphereSegment South1, SimpleSphereSegment South2,
         Vector3f[] into) {

      CompositeMesh SW = (CompositeMesh) SouthWest.getChild(0);
      CompositeMesh S1 = (CompositeMesh) South1.getChild(0);
      CompositeMesh S2 = (CompositeMesh) South2.getChild(0);

      Vector3f tempvec = new Vector3f();

      FloatBuffer tempbuf = S1.getVertexBuffer();
      tempbuf.position(0);

      for (int x = 0; x < (knotsPerSegment + 1) / 2; x++) {
         BufferUtils.populateFromBuffer(tempvec, tempbuf, knotsPerSegment
               + 2 * x);
         into[x] = (Vector3f) tempvec.clone();
      }

      tempbuf = S2.getVertexBuffer();
      tempbuf.position(0);

      for (int x = 0; x < (knotsPerSegment + 1) / 2; x++) {
         BufferUtils.populateFromBuffer(tempvec, tempbuf, knotsPerSegment + 2
               * x);
         into[knotsPerSegment / 2 + x] = (Vector3f) tempvec.clone();
      }

      tempbuf = SW.getVertexBuffer();
      BufferUtils.populateFromBuffer(tempvec, tempbuf, 2 * knotsPerSegment - 3);
      into[knotsPerSegment] = (Vector3f) tempvec.clone();

   }

   /**
    * For a patch in the last row at the south pole, the bottom neighbours come from the patch half
    * a ring away in that row, using its row K-2 because row K-1 lies at the pole. The ring size is
    * taken from rowsConfig[0], which equals the last row's through the mirrored assignment in
    * reconfigurePlanet.
    */
   private void getSouthFrom(int column, SimpleSegmentedSphere planet,
         Vector3f[] into) {

      Vector3f tempvec = new Vector3f();
      FloatBuffer tempbuf;

      CompositeMesh tempseg = (CompositeMesh) planet
            .segments[2 * planet.numRowsPerOctant - 1][(column + 2 * planet.rowsConfig[0])
            % (4 * planet.rowsConfig[0])].getChild(0);

      tempbuf = tempseg.getVertexBuffer();

      int x;

      for (x = 0; x < (knotsPerSegment); x++) {
         BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment - 2)
               * knotsPerSegment + x);
         into[x] = (Vector3f) tempvec.clone();
      }

      tempseg = (CompositeMesh) planet.segments[2 * planet.numRowsPerOctant - 1][(column
            + 1 + 2 * planet.rowsConfig[0])
            % (4 * planet.rowsConfig[0])].getChild(0);

      tempbuf = tempseg.getVertexBuffer();

      // Row K-2, column K-1: index 71 for K = 9.
      BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment - 2)
            * knotsPerSegment + knotsPerSegment - 1);
      into[knotsPerSegment] = (Vector3f) tempvec.clone();

   }

   /**
    * Fills into with column K-2 of the previous patch in the row, the column just before the
    * shared border column K-1, for rows 0 to K-2. With special set, the bottom entry is read from
    * column K-3, because in a collapsed bottom band column K-2 was moved onto column K-1, the
    * shared corner.
    */
   private void getWestFrom(boolean special, SimpleSphereSegment West,
         Vector3f[] into) {
      CompositeMesh W = (CompositeMesh) West.getChild(0);

      Vector3f tempvec = new Vector3f();

      FloatBuffer tempbuf;
      int x;

      tempbuf = W.getVertexBuffer();
      tempbuf.position(0);

      for (x = 0; x < knotsPerSegment - 1; x++) {
         // (K-1) + x*K - 1 equals x*K + K-2, giving 7, 16, 25 and so on for K = 9.
         BufferUtils.populateFromBuffer(tempvec, tempbuf, (knotsPerSegment - 1)
               + x * knotsPerSegment - 1);
         into[x] = (Vector3f) tempvec.clone();
      }

      if (special) {
         BufferUtils.populateFromBuffer(tempvec, tempbuf, knotsPerSegment
               * knotsPerSegment - 3);
         into[knotsPerSegment - 1] = (Vector3f) tempvec.clone();

      }

      else {

         BufferUtils.populateFromBuffer(tempvec, tempbuf, knotsPerSegment
               * knotsPerSegment - 2);
         into[knotsPerSegment - 1] = (Vector3f) tempvec.clone();
      }

   }

   /**
    * Rebuilds every normal from the current positions, so it reflects any displacement applied
    * before it. For each patch, it first gathers the vertices just beyond each border from
    * neighbouring patches, matching widths where rows differ. It then handles interior vertices,
    * the top and bottom rows, and the side columns. Each normal sums cross products of successive
    * edge vectors to the left, upper, right and lower neighbours, renormalized after each term.
    */
   public void recalculateNormals(SimpleSegmentedSphere planet) {

      CompositeMesh tempseg = null;

      // These arrays are reused for every patch; the gather calls for each patch overwrite every
      // entry before it is read.
      Vector3f[] northRow = new Vector3f[knotsPerSegment + 1];
      Vector3f[] eastCol = new Vector3f[knotsPerSegment];
      Vector3f[] southRow = new Vector3f[knotsPerSegment + 1];
      Vector3f[] westCol = new Vector3f[knotsPerSegment];

      boolean specialFirst = false;
      boolean specialLast = false;

      Vector3f tempvec = new Vector3f();
      Vector3f vecA = new Vector3f();
      Vector3f vecB = new Vector3f();
      Vector3f tempN = new Vector3f();

      int last = (2 * planet.numRowsPerOctant) - 1;

      for (int row = 0; row < 2 * planet.numRowsPerOctant; row++) {

         for (int col = 0; col < planet.rowsConfig[row] * 4; col++) {

            // specialFirst marks a northern patch with a collapsed top band, and specialLast a
            // southern patch with a collapsed bottom band. Both switch the border loops to step
            // past the coincident odd vertices.
            specialFirst = false;
            specialLast = false;


            // Northern rows 0 to n-1; the else branch handles southern rows n to 2n-1.
            if (row < planet.numRowsPerOctant) {

               if (row == 0) {

                  getNorthFrom(col, planet, northRow);

               } else {
                  // The row above is narrower: patch col sits under half of patch col/2, the left
                  // half for even col (mode 1) and the right half for odd col (mode 2). For
                  // example, col 5 reads the right half of patch 2, with patch 3 as NorthEast.
                  if (planet.rowsConfig[row - 1] < planet.rowsConfig[row]) {

                     getNorthFrom((col % 2) + 1, planet.segments[row - 1][col / 2],
                           planet.segments[row - 1][((col + 1) / 2)
                                 % (4 * planet.rowsConfig[row - 1])], northRow);

                     // The next patch in this row shares the collapsed top band, so its vertex 1
                     // coincides with vertex 0.
                     getEastFrom(true, planet.segments[row][(col + 1)
                           % (4 * planet.rowsConfig[row])], eastCol);

                     specialFirst = true;

                  } else {

                     // Same width above: patch col sits directly under patch col.
                     getNorthFrom(0, planet.segments[row - 1][col],
                           planet.segments[row - 1][(col + 1)
                                 % (4 * planet.rowsConfig[row - 1])] , northRow);

                     getEastFrom(false, planet.segments[row][(col + 1)
                           % (4 * planet.rowsConfig[row])], eastCol);

                  }
               }

               // The row below is wider: patch col spans patches 2*col and 2*col+1 there, with
               // patch 2*col-1, wrapped, as SouthWest. On an 8-patch ring below, col 0 gets
               // patches 0 and 1 and SouthWest 7.
               if (planet.rowsConfig[row] < planet.rowsConfig[row + 1]) {

                  getSouthFrom(planet.segments[row + 1][(4 * planet.rowsConfig[row + 1]
                        + (2 * col) - 1)
                        % (4 * planet.rowsConfig[row + 1])], planet.segments[row + 1][2 * col],
                        planet.segments[row + 1][2 * col + 1], southRow);

                  getEastFrom(specialFirst, planet.segments[row][(col + 1)
                        % (4 * planet.rowsConfig[row])], eastCol);

               }

               else {

                  // Same width below: patch col lies over patch col, with the previous patch,
                  // wrapped, as SouthWest.
                  getSouthFrom(0, planet.segments[row + 1][(4 * planet.rowsConfig[row + 1]
                        + col - 1)
                        % (4 * planet.rowsConfig[row + 1])], planet.segments[row + 1][col],
                        southRow);

                  getEastFrom(specialFirst, planet.segments[row][(col + 1)
                        % (4 * planet.rowsConfig[row])], eastCol);
               }

               // Adding the ring size before the modulo wraps col 0 to the last patch of the ring.
               getWestFrom(false, planet.segments[row][(4 * planet.rowsConfig[row]
                     + col - 1)
                     % (4 * planet.rowsConfig[row])], westCol);

            } else {
               // The row above is wider, so patch col sits under patches 2*col and 2*col+1.
               if (planet.rowsConfig[row - 1] > planet.rowsConfig[row]) {
                  getNorthFrom(planet.segments[row - 1][(col * 2)],
                        planet.segments[row - 1][(col * 2) + 1],
                        planet.segments[row - 1][((col * 2) + 1)
                              % (4 * planet.rowsConfig[row - 1])], northRow);

                  getWestFrom(false, planet.segments[row][(4 * planet.rowsConfig[row]
                        + col - 1)
                        % (4 * planet.rowsConfig[row])], westCol);

               } else {

                  getNorthFrom(0, planet.segments[row - 1][col],
                        planet.segments[row - 1][(col + 1)
                              % (4 * planet.rowsConfig[row - 1])], northRow);

                  getWestFrom(false, planet.segments[row][(4 * planet.rowsConfig[row]
                        + col - 1)
                        % (4 * planet.rowsConfig[row])], westCol);
               }

               // The last row borders the south pole and reads across it.
               if (row == last) {

                  getSouthFrom(col, planet, southRow);

               } else {

                  if (planet.rowsConfig[row] > planet.rowsConfig[row + 1]) {

                     // Patch col lies over half of patch col/2 in the row below, on its left half
                     // for even col and on its right half for odd col.
                     getSouthFrom((col % 2) + 1, planet.segments[row + 1][(4 * planet.rowsConfig[row + 1] + ((col - 1) / 2))
                           % (4 * planet.rowsConfig[row + 1])], planet.segments[row + 1][col / 2], southRow);

                     // The previous patch in this row shares the collapsed bottom band.
                     getWestFrom(true, planet.segments[row][(4 * planet.rowsConfig[row] + col - 1)
                           % (4 * planet.rowsConfig[row])], westCol);

                     specialLast = true;

                  } else {
                     getSouthFrom(0, planet.segments[row + 1][(4 * planet.rowsConfig[row + 1] + col - 1)
                           % (4 * planet.rowsConfig[row + 1])], planet.segments[row + 1][col], southRow);

                     getWestFrom(false, planet.segments[row][(4 * planet.rowsConfig[row] + col - 1)
                           % (4 * planet.rowsConfig[row])], westCol);

                  }

               }

               // Southern patches never collapse their top band, so the next patch's column 1 is
               // read directly.
               getEastFrom(false, planet.segments[row][(col + 1) % (4 * planet.rowsConfig[row])], eastCol);
            }



            tempseg = (CompositeMesh) planet.segments[row][col].getChild(0);

            FloatBuffer tempbuf = tempseg.getVertexBuffer();
            FloatBuffer tempnorm = tempseg.getNormalBuffer();

            tempbuf.position(0);
            tempnorm.position(0);

            // Interior vertices have all four neighbours inside the patch. At vertex (1,1) of a K
            // = 9 grid, left is 9, up 1, self 10, right 11 and down 19. The four terms are up x
            // left, right x up, down x right and left x down, each edge vector taken as self minus
            // neighbour.
            for (int y = 1; y < knotsPerSegment - 1; y++) {
               for (int x = 1; x < knotsPerSegment - 1; x++) {
                  tempN.set(0, 0, 0);

                  BufferUtils.populateFromBuffer(vecA, tempbuf, y * knotsPerSegment + x - 1);
                  BufferUtils.populateFromBuffer(vecB, tempbuf, (y - 1) * knotsPerSegment + x);
                  BufferUtils.populateFromBuffer(tempvec, tempbuf, y * knotsPerSegment + x);

                  vecA = tempvec.subtract(vecA);
                  vecB = tempvec.subtract(vecB);
                  tempN = tempN.add(vecB.cross(vecA));
                  tempN = tempN.normalize();

                  vecA = (Vector3f) vecB.clone();

                  BufferUtils.populateFromBuffer(vecB, tempbuf, y * knotsPerSegment + x + 1);

                  vecB = tempvec.subtract(vecB);
                  tempN = tempN.add(vecB.cross(vecA));
                  tempN = tempN.normalize();

                  vecA = (Vector3f) vecB.clone();

                  BufferUtils.populateFromBuffer(vecB, tempbuf, (y + 1) * knotsPerSegment + x);

                  vecB = tempvec.subtract(vecB);
                  tempN = tempN.add(vecB.cross(vecA));
                  tempN = tempN.normalize();

                  vecA = (Vector3f) vecB.clone();

                  BufferUtils.populateFromBuffer(vecB, tempbuf, y * knotsPerSegment + x - 1);

                  vecB = tempvec.subtract(vecB);
                  tempN = tempN.add(vecB.cross(vecA));
                  tempN = tempN.normalize();

                  // Only the normal buffer is written, so positions read later here and by
                  // neighbouring patches are unaffected.
                  BufferUtils.setInBuffer(tempN, tempnorm, y * knotsPerSegment + x);

               }
            }



            tempbuf.position(0);
            tempnorm.position(0);

            // Top row, corners included: the upper neighbour always comes from northRow, and the
            // row's ends use westCol[0] and eastCol[0].
            int y = 0;
            int x;


            for (x = 0; x < knotsPerSegment; x++) {
               tempN.set(0, 0, 0);

               if (x == 0) {

                  vecA = westCol[y];

               }
               else if (specialFirst) {
                  // In a collapsed top band, odd vertex x sits on x-1, so the left neighbour is
                  // two steps back. For x = 1, that is vertex 0's left neighbour, westCol[0].
                  if (x == 1) {
                     vecA = westCol[y];
                  } else {
                     BufferUtils.populateFromBuffer(vecA, tempbuf, y * knotsPerSegment + x - 2);
                  }
               }
               else {
                  BufferUtils.populateFromBuffer(vecA, tempbuf, y * knotsPerSegment + x - 1);
               }

               vecB = northRow[x];
               BufferUtils.populateFromBuffer(tempvec, tempbuf, y * knotsPerSegment + x);

               vecA = tempvec.subtract(vecA);
               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();

               vecA = (Vector3f) vecB.clone();

               if (x == (knotsPerSegment - 1)) {

                  vecB = eastCol[y];

               }
               else if (specialFirst && (x % 2) == 0) {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, y * knotsPerSegment + x + 2);
               }
               else {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, y * knotsPerSegment + x + 1);
               }

               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();

               vecA = (Vector3f) vecB.clone();

               // The lower neighbour is taken below the coarse position: column x for even x, x-1
               // for odd x.
               if (specialFirst) {
                  if ((x % 2) == 0) {
                     BufferUtils.populateFromBuffer(vecB, tempbuf, (y + 1) * knotsPerSegment + x);
                  } else {
                     BufferUtils.populateFromBuffer(vecB, tempbuf, (y + 1) * knotsPerSegment + x - 1);
                  }
               }
               else {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, (y + 1) * knotsPerSegment + x);
               }

               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();

               vecA = (Vector3f) vecB.clone();

               if (x == 0) {

                  vecB = westCol[y];

               }
               else if (specialFirst) {

                  if (x == 1) {

                     vecB = westCol[y];
                  } else {

                     BufferUtils.populateFromBuffer(vecB, tempbuf, y * knotsPerSegment + x - 2);
                  }
               }
               else {

                  BufferUtils.populateFromBuffer(vecB, tempbuf, y * knotsPerSegment + x - 1);
               }

               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();

               BufferUtils.setInBuffer(tempN, tempnorm, y * knotsPerSegment + x);

            }


            // Bottom row, corners included, with southRow below. A collapsed bottom band uses the
            // mirrored rules, where odd vertex x sits on x+1.
            y = (knotsPerSegment - 1);

            for (x = 0; x < knotsPerSegment; x++) {
               tempN.set(0, 0, 0);

               if (x == 0) {
                  vecA = westCol[y];
               }
               else if (specialLast && (x % 2) == 0) {
                  BufferUtils.populateFromBuffer(vecA, tempbuf, y * knotsPerSegment + x - 2);
               }
               else {
                  BufferUtils.populateFromBuffer(vecA, tempbuf, y * knotsPerSegment + x - 1);
               }

               // The upper neighbour is taken above the coarse position: x for even x, x+1 for odd
               // x.
               if (specialLast) {
                  if ((x % 2) == 0) {
                     BufferUtils.populateFromBuffer(vecB, tempbuf, (y - 1)
                           * knotsPerSegment + x);
                  } else {
                     BufferUtils.populateFromBuffer(vecB, tempbuf, (y - 1)
                           * knotsPerSegment + x + 1);
                  }
               }
               else {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, (y - 1)
                        * knotsPerSegment + x);
               }

               BufferUtils.populateFromBuffer(tempvec, tempbuf, y
                     * knotsPerSegment + x);

               vecA = tempvec.subtract(vecA);
               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();

               vecA = (Vector3f) vecB.clone();

               if (x == (knotsPerSegment - 1)) {

                  vecB = eastCol[y];

               }
               else if (specialLast) {

                  // Vertex K-2 sits on the corner K-1, whose right neighbour is eastCol.
                  if (x == (knotsPerSegment - 2)) {
                     vecB = eastCol[y];
                  } else if ((x % 2) == 0) {

                     BufferUtils.populateFromBuffer(vecB, tempbuf, y
                           * knotsPerSegment + x + 1);
                  } else {

                     BufferUtils.populateFromBuffer(vecB, tempbuf, y
                           * knotsPerSegment + x + 2);
                  }
               }
               else {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, y
                        * knotsPerSegment + x + 1);
               }

               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();

               vecA = (Vector3f) vecB.clone();

               // southRow[x] lies one step below the bottom border, under vertex x.
               vecB = southRow[x];

               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();

               vecA = (Vector3f) vecB.clone();

               if (x == 0) {

                  vecB = westCol[y];

               }
               else if (specialLast && (x % 2) == 0) {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, y * knotsPerSegment + x - 2);
               }
               else {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, y * knotsPerSegment + x - 1);
               }


               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();

               BufferUtils.setInBuffer(tempN, tempnorm, y * knotsPerSegment + x);

            }


            // Left column without its corners: the west neighbour comes from westCol and the other
            // three from the patch.
            x = 0;

            for (y = 1; y < knotsPerSegment - 1; y++) {

               tempN.set(0, 0, 0);

               vecA = westCol[y];

               if (y == 0) {
                  vecB = northRow[x];
               } else {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, (y - 1)
                        * knotsPerSegment + x);
               }

               BufferUtils.populateFromBuffer(tempvec, tempbuf, y
                     * knotsPerSegment + x);
               vecA = tempvec.subtract(vecA);
               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();
               vecA = (Vector3f) vecB.clone();

               BufferUtils.populateFromBuffer(vecB, tempbuf, y * knotsPerSegment
                     + x + 1);
               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();
               vecA = (Vector3f) vecB.clone();

               if (y == knotsPerSegment - 1) {
                  vecB = southRow[x];
               } else {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, (y + 1)
                        * knotsPerSegment + x);
               }

               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();
               vecA = (Vector3f) vecB.clone();

               vecB = westCol[y];
               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();

               BufferUtils.setInBuffer(tempN, tempnorm, y * knotsPerSegment + x);

            }


            // Right column without its corners, with eastCol as the right neighbour.
            x = knotsPerSegment - 1;

            for (y = 1; y < knotsPerSegment - 1; y++) {

               tempN.set(0, 0, 0);

               BufferUtils.populateFromBuffer(vecA, tempbuf, y * knotsPerSegment + x - 1);

               if (y == 0) {
                  vecB = northRow[x];
               } else {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, (y - 1)
                        * knotsPerSegment + x);
               }

               BufferUtils.populateFromBuffer(tempvec, tempbuf, y
                     * knotsPerSegment + x);
               vecA = tempvec.subtract(vecA);
               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();
               vecA = (Vector3f) vecB.clone();

               vecB = eastCol[y];
               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();
               vecA = (Vector3f) vecB.clone();

               if (y == knotsPerSegment - 1) {
                  vecB = southRow[x];
               } else {
                  BufferUtils.populateFromBuffer(vecB, tempbuf, (y + 1)
                        * knotsPerSegment + x);
               }

               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();
               vecA = (Vector3f) vecB.clone();

               BufferUtils.populateFromBuffer(vecB, tempbuf, y * knotsPerSegment
                     + x - 1);
               vecB = tempvec.subtract(vecB);
               tempN = tempN.add(vecB.cross(vecA));
               tempN = tempN.normalize();

               // The side columns ignore specialFirst and specialLast, because coincident vertices
               // occur only in the top or bottom row.
               BufferUtils.setInBuffer(tempN, tempnorm, y * knotsPerSegment + x);

            }

         }
      }
   }
}
