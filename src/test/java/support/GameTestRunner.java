package support;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the game's tests under Robolectric with Apache HttpClient loaded whole from its own jars
 * (android-all carries older copies of some org.apache.http classes), and with the game-server
 * stand-in (package server) outside the sandbox, so every sandbox of the run talks to the one
 * server. Naming this class keeps its sandboxes apart from the default runner's.
 */
public class GameTestRunner extends RobolectricTestRunner {

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				.doNotAcquirePackage("server.")
				.doNotAcquireClass("support.GameTestRunner")
				.build();
	}
}
