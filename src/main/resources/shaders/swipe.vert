attribute vec2 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord;
attribute vec2 a_bodyTexCoord;
attribute float a_weight;
attribute vec2 a_direction;

uniform mat4 u_projectionViewMatrix;

varying vec4 v_color;
varying vec2 v_texCoord;
varying vec2 v_bodyTexCoord;
varying float v_weight;
varying vec2 v_direction;

void main() {
    v_color = a_color;
    v_texCoord = a_texCoord;
    v_bodyTexCoord = a_bodyTexCoord;
    v_weight = a_weight;
    v_direction = a_direction;
    gl_Position = u_projectionViewMatrix * vec4(a_position, 0.0, 1.0);
}
