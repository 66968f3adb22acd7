/*
 * Maps the symbol of a caret annotation to its mid-level name and back.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.midlevel.CaretSymbolName;
import com.ixleza.products.AtalaInternal;

/** The symbol that a caret annotation draws. */
public enum CaretSymbol {
	NONE(CaretSymbolName.NONE), PARAGRAPH(CaretSymbolName.P);

	private final CaretSymbolName ml;

	CaretSymbol(CaretSymbolName ml) {
		this.ml = ml;
	}

	/**
	 * Matches by identity; null, or any name without a constant here, falls back to NONE.
	 */
	@AtalaInternal
	public static CaretSymbol fromMLCaretSymbol(CaretSymbolName value) {
		for (CaretSymbol v : values()) {
			if (v.ml == value) {
				return v;
			}
		}
		return NONE;
	}

	@AtalaInternal
	public CaretSymbolName toMLCaretSymbol() {
		return ml;
	}
}
