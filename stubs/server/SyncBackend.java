import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;

public class SyncBackend implements HttpHandler {

	public SyncBackend(File data) {
	}

	public void handle(HttpExchange exchange) throws IOException {
		Http.answer(exchange, 404, "text/plain", "not yet");
	}
}
