#ifdef GL_ES
precision mediump float;
#endif

// Unit 0: the scene snapshot; unit 1: the swipe body.
uniform sampler2D u_texture;
uniform sampler2D u_texture1;

varying vec4 v_color;
varying vec2 v_texCoord;
varying vec2 v_bodyTexCoord;
varying float v_weight;
varying vec2 v_direction;

void main() {
    // The scene is read with an offset along the swipe, strongest on its centre line.
    vec4 scene = texture2D(u_texture, v_texCoord + v_direction * v_weight);
    vec4 body = texture2D(u_texture1, v_bodyTexCoord);
    gl_FragColor = vec4(mix(scene.rgb, body.rgb, 0.5 * body.a), v_color.a);
}
