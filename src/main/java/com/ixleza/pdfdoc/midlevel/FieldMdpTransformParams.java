package com.ixleza.pdfdoc.midlevel;

/** Transform parameters of the FieldMdp method. */
public class FieldMdpTransformParams extends TransformParams {
}
