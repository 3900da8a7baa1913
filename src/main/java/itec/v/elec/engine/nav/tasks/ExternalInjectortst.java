/*
 * Runs an external program as an engine test. After the inherited checks pass and a command is
 * set, the command line is split on whitespace and started with this process's standard streams.
 * The test is then marked active and the call returns success at once. A background thread waits
 * for the program, stores its exit status as the return code and clears the active flag, so
 * callers learn the outcome from isActive and getReturnCode.
 */
package itec.v.elec.engine.nav.tasks;

import com.torriza.vei.vehicle.SResponse;

import itec.util.Messages;
import itec.v.elec.STask;
import itec.v.elec.engine.nav.Resources;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * A test that another program performs: running it starts that program and the test stays active
 * until the program ends. An exit code of 0 counts as a completed test.
 */
public class ExternalInjectortst extends SEngineTstImpl {

	private static final Logger logger = Logger.getLogger(ExternalInjectortst.class);

	private static final Messages messages = Messages.getMessages(Resources.class);

	private final String application;

	public ExternalInjectortst(final int id, final String name, final String sessionName, final Integer[] resultGlobalIds,
			final String application) {
		super(id, name, sessionName, resultGlobalIds);
		this.application = application;
	}

	public String getApplication() {
		return application;
	}

	@Override
	public SResponse execute() {
		final SResponse response = super.execute();
		if (!response.isSuccess()) {
			return response;
		}
		if (application == null || application.trim().isEmpty()) {
			return new TorrizaTestResponse(-1, messages.msg("ExternalInjectortst.no_application"));
		}
		init();
		final Process process;
		try {
			// Splitting on runs of whitespace means no argument can hold a space: "tool -c 2"
			// starts tool with the arguments -c and 2.
			process = new ProcessBuilder(application.trim().split("\\s+")).inheritIO().start();
		} catch (final IOException e) {
			logger.warn("Failed to start " + application, e);
			return new TorrizaTestResponse(-1, messages.msg("ExternalInjectortst.start_failed", application));
		}
		setActive(true);
		new Thread(ExternalInjectortst.class.getName() + " " + application) {
			@Override
			public void run() {
				int code;
				try {
					code = process.waitFor();
				} catch (final InterruptedException e) {
					code = -3;
				}
				// Exit status 0 maps to the success code and any other status is stored unchanged,
				// so exit 4 leaves return code 4.
				setReturnCode(code == 0 ? STask.RTNCODE_SUCCESS : code);
				setActive(false);
			}
		}.start();
		return new TorrizaTestResponse(0, messages.msg("Global.success"));
	}

	@Override
	protected void startBusThread() {
	}
}
