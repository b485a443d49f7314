/*
 * Runs the stub backend as a child JVM for the whole JUnit run, serving stubs/seed.json, and kills
 * it when the run ends. Its combined output goes to target/stub-backend.log, which is also how
 * readiness is detected.
 */
package com.zalrivel.zyjt.zhongyiachievement;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;

/** Starts the stub backend (stubs/backend) as its own process for the test run and stops it at the end. */
public class BackendListener extends RunListener {
    private Process backend;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Finds where Gson was loaded from, a jar or a directory, so the child JVM's classpath can
        // hold it beside target/test-classes.
        String gson = new File(com.google.gson.Gson.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        backend = new ProcessBuilder("java", "-Dstub.keystore=" + System.getProperty("stub.keystore"),
                "-cp", "target/test-classes" + File.pathSeparator + gson, "stubserver.StubServer", "stubs/seed.json")
                .redirectErrorStream(true).redirectOutput(new File("target/stub-backend.log")).start();
        // Rereads the log every 100 ms, at most 100 times, so about ten seconds. If "ready" never
        // appears, the run goes on without failing here.
        for (int i = 0; i < 100 && !new String(java.nio.file.Files.readAllBytes(new File("target/stub-backend.log").toPath())).contains("ready"); i++) {
            Thread.sleep(100);
        }
    }

    @Override
    public void testRunFinished(Result result) {
        // The field stays null when testRunStarted failed before the process started.
        if (backend != null) backend.destroy();
    }
}
