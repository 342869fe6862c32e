package com.evrovio.hindiapps.haircaretips.india;

import java.io.IOException;
import java.net.Socket;

// Serves stubs/catalog, the stand-in for the app catalog, on this machine's loopback with Python's file server.
final class CatalogServer {

    static final String ADDRESS = "http://127.0.0.1:8765/moreapps.json";

    static Process start() throws Exception {
        Process server = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1", "--directory", "stubs/catalog")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Up to 100 tries 100 ms apart, about ten seconds, before giving up with an IOException.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8765)) {
                return server;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IOException("the catalog stand-in did not start");
    }
}
