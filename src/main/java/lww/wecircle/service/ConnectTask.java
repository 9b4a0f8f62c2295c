package lww.wecircle.service;

class ConnectTask implements Runnable {
    final ElvotoService service;

    ConnectTask(ElvotoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Runs on the thread from Threads.startup. reconnect() may block it for up to 60 s.
        service.reconnect();
    }
}
