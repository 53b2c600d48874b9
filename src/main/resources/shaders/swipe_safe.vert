attribute vec2 a_position;
attribute vec2 a_bodyTexCoord;
attribute float a_weight;

uniform mat4 u_projectionViewMatrix;

varying vec2 v_bodyTexCoord;
varying float v_weight;

void main() {
    v_bodyTexCoord = a_bodyTexCoord;
    v_weight = a_weight;
    gl_Position = u_projectionViewMatrix * vec4(a_position, 0.0, 1.0);
}
