package com.ixleza.products;

/** Token that a product passes to tell whose internal metadata it reads or writes. */
public class ProductToken {
}
