package com.calvario.infiniteannouncements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.server.StandInServer;

/**
 * Starts the stand-in server in a temporary folder with the plugin from the test classpath, and
 * drives it with console lines.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    StandInServer server;
    /** What the server printed while it started. */
    String started;

    /** Writes a file of the plugin's data folder, before or after it starts. */
    void write(String name, String content) throws IOException {
        File file = file(name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
    }

    File file(String name) {
        return new File(folder, "plugins/InfiniteAnnouncements/" + name);
    }

    String read(String name) throws IOException {
        return Files.readString(file(name).toPath());
    }

    void start(String version, boolean placeholderApi) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            server = new StandInServer(folder, version, placeholderApi);
            server.loadPlugin(getClass().getClassLoader());
            server.enablePlugins();
        } finally {
            System.setOut(out);
        }
        started = printed.toString();
        out.print(started);
    }

    void start() {
        start(null, false);
    }

    /** Runs the console lines and gives what was printed meanwhile. */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            server.execute(line).forEach(printed -> out.append(printed).append('\n'));
        }
        return out.toString();
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stop();
        }
    }
}
