#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_texture1;

varying vec2 v_bodyTexCoord;
varying float v_weight;

void main() {
    vec4 body = texture2D(u_texture1, v_bodyTexCoord);
    gl_FragColor = vec4(body.rgb, body.a * v_weight);
}
