package com.ixleza.pdfdoc.midlevel;

/** Transform parameters of the DocMdp method. */
public class DocMdpTransformParams extends TransformParams {
}
