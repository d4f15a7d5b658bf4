import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;

public class SoapService implements HttpHandler {

	public SoapService(File data) {
	}

	public void handle(HttpExchange exchange) throws IOException {
		Http.answer(exchange, 404, "text/plain", "not yet");
	}
}
