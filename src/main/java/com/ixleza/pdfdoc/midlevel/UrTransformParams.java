package com.ixleza.pdfdoc.midlevel;

/** Transform parameters of the Ur method. */
public class UrTransformParams extends TransformParams {
}
