package com.renneria.wjmt;

import org.junit.runners.model.FrameworkMethod;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.StandInServer;

/** Keeps Hessian and the stand-in server outside Robolectric's sandbox, and starts the stand-in. */
public class WjmtTestRunner extends RobolectricTestRunner {
	public WjmtTestRunner(Class<?> testClass) throws Exception {
		super(testClass);
		StandInServer.ensureStarted();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Because Robolectric's sandbox does not acquire these packages, the test and the runner
		// load the same StandInServer class and share its static state.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho")
				.doNotAcquirePackage("standin")
				.build();
	}
}
