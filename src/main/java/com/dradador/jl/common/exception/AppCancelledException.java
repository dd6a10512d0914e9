/*
 * A cancellation signal that IOException handlers will also catch.
 */
package com.dradador.jl.common.exception;

import java.io.IOException;

public class AppCancelledException extends IOException{

	public AppCancelledException() {
		super();
	}

	public AppCancelledException(String message) {
		super(message);
	}
}
