/*
 * Turns drag samples into a fading trail mesh and pushes crates it sweeps over. begin starts a
 * trail for one pointer, insert adds spaced samples, and release stops adding while the tail keeps
 * shrinking. update, called each frame before render, ages the points, smooths them into
 * normalizedPoints and rebuilds the mesh. impactOnBody reads the same normalizedPoints, so it sees
 * the last update. The newest sample is at index 0, so each list starts at the trail's head.
 */
package com.velbevik.saveourheads.utils;

import com.velbevik.saveourheads.Crate;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Swipe {

    public float initialDistance = 1.0f;
    public float minDistance = 1.0f;
    public float thickness = 1.6f;

    private Mesh mesh;
    private Array<Vector2> normalizedPoints = new Array<Vector2>(Vector2.class);
    private SwipeArray swipePoints;
    private Vector2 lastPoint= new Vector2();
    /**
     * -1 lets begin start a trail; update resets it to -1 once every point has expired.
     */
    private int pointer = -1;
    private float screenHeight;

    public Swipe(float screenHeight) {
        this.screenHeight = screenHeight;
        int vertCount = 96;
        int indexCount = 720;

        // Each vertex is 13 floats in attribute order. At most 6 raw points smooth to 12, so
        // generate writes 42 vertices and 144 indices, within the 96 and 720 reserved here.
        mesh = new Mesh(false, vertCount, indexCount,
                new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
                new VertexAttribute(VertexAttributes.Usage.ColorUnpacked, 4, "a_color"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_bodyTexCoord"),
                new VertexAttribute(VertexAttributes.Usage.Generic, 1, "a_weight"),
                new VertexAttribute(VertexAttributes.Usage.Generic, 2, "a_direction")
        );
        swipePoints = new SwipeArray();
    }

    /**
     * Ignored while a trail exists, including the tail left after release.
     */
    public void begin(Vector2 point, int pointer) {
        if (this.pointer < 0) {
            clear();
            this.pointer = pointer;
            // The caller's vector is stored by reference, and SwipeArray.update later moves stored
            // points in place, so a reused vector would be shifted too.
            lastPoint = point;

            swipePoints.setIncrement(true);
            swipePoints.insert(point);
        }
    }

    public int getPointer() {
        return pointer;
    }

    public void release() {
        swipePoints.setIncrement(false);
        // Non-negative, so begin stays blocked until update sees the trail empty.
        pointer = 99;
    }

    public void clear() {
        swipePoints.clear();
    }

    public void insert(Vector2 point) {
        float dx = point.x - lastPoint.x;
        float dy = point.y - lastPoint.y;
        float distance = (float)Math.sqrt(dx * dx + dy * dy);

        // && binds tighter than ||: a point is taken when it is at least minDistance away, when
        // the array is empty, or as the second point once initialDistance is reached. With both at
        // 1.0, a move from (0,0) to (0.6,0.8) has distance 1.0 and is kept, while one to (0.3,0.4)
        // at 0.5 is dropped.
        if (!(distance < minDistance) || (swipePoints.size != 1 || !(distance < initialDistance)) && swipePoints.size <= 1) {
            swipePoints.insert(point);
            lastPoint = point;
        }
    }

    public void update(float delta) {
        if (swipePoints.size == 0) {
            return;
        }
        swipePoints.update(delta);
        // Only an emptied trail frees the pointer; generate then clears the mesh.
        if (swipePoints.size == 0) {
            pointer = -1;
        }
        smooth(swipePoints, normalizedPoints);
        generate();
    }

    public void render(ShaderProgram shader, int primitiveType) {
        mesh.render(shader, primitiveType);
    }

    /**
     * Builds cross-sections of three vertices (a centre plus edges half a unit to each side): one
     * at front, one per smoothed point, then another at front. With fewer than two raw points the
     * mesh is emptied instead.
     */
    private void generate() {
        if (swipePoints.size < 2) {
            mesh.setVertices(new float[0]);
            mesh.setIndices(new short[0]);
            return;
        }

        int i;
        Vector2 perp = new Vector2();

        int vertexIndex = 0, indexIndex = 0, vertexGroup = 2;

        float[] vertices = new float[3 * 13 * (normalizedPoints.size + 2)];
        // Unit vector from the second point to the head; front lies one unit past the head,
        // forming a tip.
        perp.set(normalizedPoints.get(0)).sub(normalizedPoints.get(1)).nor();

        Vector2 front = new Vector2(normalizedPoints.get(0)).add(perp);
        float[] bodyPartsTexCoordX = new float[normalizedPoints.size];
        float[] bodyPartsLen = new float[normalizedPoints.size];
        float wholeBodyLen = 0.0f;

        Vector2 tmp = front.cpy();
        // Entry 0 is the gap from front to the head, and each later entry is the gap from the
        // previous point.
        for (i = 0; i < normalizedPoints.size; i++) {
            bodyPartsLen[i] = tmp.sub(normalizedPoints.get(i)).len();
            wholeBodyLen += bodyPartsLen[i];
            tmp = normalizedPoints.get(i).cpy();
        }

        float len_accum = 0.0f;
        // Cumulative length through each point over the total, ending at 1: gaps [1, 3] give
        // [0.25, 1.0].
        for (i = 0; i < bodyPartsLen.length; i++) {
            bodyPartsTexCoordX[i] = (bodyPartsLen[i] + len_accum) / wholeBodyLen;
            len_accum += bodyPartsLen[i];
        }

        // Front centre: color (1,0,0,1), body coordinate (0, 0.5), weight 1, no direction.
        vertices[vertexIndex++] = front.x;
        vertices[vertexIndex++] = front.y;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = calcTexCoordX(front.x);
        vertices[vertexIndex++] = calcTexCoordY(front.y);
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.5f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;

        // Rotates 90 degrees and halves, placing the edges 0.5 to each side with body coordinate y
        // of 1 and 0.
        perp.set(-perp.y, perp.x).scl(0.5f);
        vertices[vertexIndex++] = front.x + perp.x; //1
        vertices[vertexIndex++] = front.y + perp.y; //2
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = calcTexCoordX(front.x + perp.x);
        vertices[vertexIndex++] = calcTexCoordY(front.y + perp.y);
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;

        perp.scl(-1.0f);
        vertices[vertexIndex++] = front.x + perp.x; //3
        vertices[vertexIndex++] = front.y + perp.y; //4
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = calcTexCoordX(front.x + perp.x);
        vertices[vertexIndex++] = calcTexCoordY(front.y + perp.y);
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;

        short[] indices = new short[12 * normalizedPoints.size];
        Vector2 p;
        for (i = 0; i < normalizedPoints.size; i++) {
            p = normalizedPoints.get(i);

            // Both branches give the head-ward unit direction: from the next, older point to p,
            // or, for the last point, from p to the previous one.
            if (i == normalizedPoints.size - 1) {
                tmp = normalizedPoints.get(i - 1);
                perp.set(tmp).sub(p).nor();
            } else {
                tmp = normalizedPoints.get(i + 1);
                perp.set(p).sub(tmp).nor();
            }
            Vector2 back = new Vector2(perp).nor();

            perp.set(-perp.y, perp.x).scl(0.5f);
            vertices[vertexIndex++] = p.x;
            vertices[vertexIndex++] = p.y;
            vertices[vertexIndex++] = 1.0f;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = 1.0f;
            vertices[vertexIndex++] = calcTexCoordX(p.x);
            vertices[vertexIndex++] = calcTexCoordY(p.y);
            vertices[vertexIndex++] = bodyPartsTexCoordX[i];
            vertices[vertexIndex++] = 0.5f;
            vertices[vertexIndex++] = 1.0f;
            // The head-ward direction is divided like the texture coordinates, by 15 and
            // screenHeight, with x negated.
            vertices[vertexIndex++] = -back.x / 15.0f;
            vertices[vertexIndex++] = back.y / screenHeight;
            vertexGroup++;

            vertices[vertexIndex++] = p.x + perp.x;
            vertices[vertexIndex++] = p.y + perp.y;
            // Edges get zero color and weight against the centre's alpha 1 and weight 1, so both
            // fade toward the sides.
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = calcTexCoordX(p.x + perp.x);
            vertices[vertexIndex++] = calcTexCoordY(p.y + perp.y);
            vertices[vertexIndex++] = bodyPartsTexCoordX[i];
            vertices[vertexIndex++] = 1.0f;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = -back.x / 15.0f;
            vertices[vertexIndex++] = back.y / screenHeight;
            vertexGroup++;

            perp.scl(-1.0f);
            vertices[vertexIndex++] = p.x + perp.x;
            vertices[vertexIndex++] = p.y + perp.y;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = calcTexCoordX(p.x + perp.x);
            vertices[vertexIndex++] = calcTexCoordY(p.y + perp.y);
            vertices[vertexIndex++] = bodyPartsTexCoordX[i];
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = 0.0f;
            vertices[vertexIndex++] = -back.x / 15.0f;
            vertices[vertexIndex++] = back.y / screenHeight;
            vertexGroup++;

            // vertexGroup now indexes this point's last vertex: -5..-3 are the previous centre,
            // +edge and -edge, and -2..0 are this point's. Four triangles fan from the previous
            // centre; for the first point (vertexGroup 5) they are (0,1,4), (0,4,3), (0,3,5),
            // (0,5,2).
            for (int j = 0; j < 4; j++) {
                indices[indexIndex++] = (short)(vertexGroup - 5);
                if (j < 2) {
                    indices[indexIndex++] = (short)(vertexGroup - 4 + j * 3);
                    indices[indexIndex++] = (short)(vertexGroup - (j + 1));
                } else {
                    indices[indexIndex++] = (short)(vertexGroup - (3 - j) * 2);
                    indices[indexIndex++] = (short)(vertexGroup - (j - 2) * 3);
                }
            }
        }

        // The final three slots repeat front, using the leftover perpendicular rotated and halved
        // again, so these edges lie 0.25 away.
        vertices[vertexIndex++] = front.x;
        vertices[vertexIndex++] = front.y;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = calcTexCoordX(front.x);
        vertices[vertexIndex++] = calcTexCoordY(front.y);
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.5f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;

        perp.set(-perp.y, perp.x).scl(0.5f);
        vertices[vertexIndex++] = front.x + perp.x; //1
        vertices[vertexIndex++] = front.y + perp.y; //2
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = calcTexCoordX(front.x + perp.x);
        vertices[vertexIndex++] = calcTexCoordY(front.y + perp.y);
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;

        perp.scl(-1.0f);
        vertices[vertexIndex++] = front.x + perp.x; //3
        vertices[vertexIndex++] = front.y + perp.y; //4
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = calcTexCoordX(front.x + perp.x);
        vertices[vertexIndex++] = calcTexCoordY(front.y + perp.y);
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 1.0f;
        vertices[vertexIndex++] = 0.0f;
        vertices[vertexIndex++] = 0.0f;

        mesh.setVertices(vertices);
        mesh.setIndices(indices);

    }

    public Vector2 getPointerPosition() {
        return swipePoints.size > 2 ? swipePoints.get(0) : null;
    }

    /**
     * Runs from the newest point to the one before it, opposite the latest move: (0,0) then (3,4)
     * gives (-3,-4).
     */
    public Vector2 getImpulse() {
        return swipePoints.size > 2 ? new Vector2(swipePoints.get(1).x - swipePoints.get(0).x,
                swipePoints.get(1).y - swipePoints.get(0).y) : null;
    }

    /**
     * Still true after release until every point has aged out.
     */
    public boolean isActive() {
        return swipePoints.size > 0;
    }


    /**
     * Each smoothed segment, head first, that reaches the crate centre adds its own push.
     */
    public void impactOnBody(Crate crate)
    {
        if (swipePoints.size < 2 || !crate.isInteractable()) {
            return;
        }

        Vector2 box_center = crate.getBody().getWorldCenter();

        for (int i = 0; i < normalizedPoints.size - 1; i++) {

            Vector2 p = new Vector2(normalizedPoints.get(i));
            Vector2 radiusVector = new Vector2(p).sub(normalizedPoints.get(i + 1));
            // Reach is the segment length plus 1.5; radiusVector points toward the head.
            float radius = radiusVector.len() + 1.5f;

            Vector2 direction = new Vector2(box_center).sub(normalizedPoints.get(i));
            float angle = direction.angle(radiusVector);

            // More than 90 degrees from the head-ward segment means the crate is behind this
            // point.
            if (angle > 90.0f || angle < -90.0f) {
                continue;
            }

            float distance = direction.len();
            if (distance <= radius) {

                // scl works in place, so impulse, direction and windEffect are one object, here
                // stretched to length radius: a segment 2 long pushes with length 3.5.
                Vector2 impulse = direction.scl(radius / distance);

                Vector2 nearest = new Vector2();
                float min_v_distance = Float.MAX_VALUE;
                float v_distance;

                Vector2 vec;
                // Nearest of the first four crate.vertices to the segment start.
                for (int v = 0; v < 4; v++) {
                    vec = crate.vertices[v];
                    // Negating keeps the length, so this is the corner's distance from the segment
                    // start.
                    v_distance = new Vector2(normalizedPoints.get(i)).sub(vec).scl(-1f).len();
                    if (v_distance < min_v_distance) {
                        min_v_distance = v_distance;
                        nearest = vec;
                    }
                }
                // Copied before scl(25f), so for radius 3.5 the corner gets 0.35 and windEffect
                // gets 87.5.
                Vector2 cornerImpulseVec = new Vector2(impulse).scl(0.1f);
                crate.getBody().applyLinearImpulse(cornerImpulseVec, nearest, true);
                crate.windEffect = impulse.scl(25f);

                // Scaling leaves the angle, in degrees, unchanged.
                crate.updateWind(pointer, direction.angle());
            }
        }
    }

    private float calcTexCoordX(float x) {
        // x from 0 to 15 maps to 0 to 1; calcTexCoordY divides by screenHeight the same way.
        return x / 15.0f;
    }

    private float calcTexCoordY(float y) {
        return y / screenHeight;
    }

    // Replaces each segment with two points at 1/4 and 3/4 of its length
    private static void smooth(Array<Vector2> input, Array<Vector2> output) {
        output.clear();

        // Fewer than two points leave the output empty.
        if (input.size < 2) {
            return;
        }

        Vector2 q, r;
        Vector2 p;

        output.ensureCapacity(2*input.size);
        // Endpoints are kept and shared with the input, giving 2n points: (0,0),(4,0) becomes
        // (0,0),(1,0),(3,0),(4,0).
        output.add(input.get(0));

        for (int i = 0; i < input.size - 1; i++) {
            p = input.get(i);
            Vector2 p_next = input.get(i + 1);

            q = new Vector2(0.75f * p.x + 0.25f * p_next.x, 0.75f * p.y + 0.25f * p_next.y);
            r = new Vector2(0.25f * p.x + 0.75f * p_next.x, 0.25f * p.y + 0.75f * p_next.y);
            output.add(q);
            output.add(r);
        }
        output.add(input.get(input.size - 1));
    }
}
