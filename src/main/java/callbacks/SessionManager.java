package callbacks;

import sessions.Session;

public interface SessionManager {
	void handle(Session session);
}
