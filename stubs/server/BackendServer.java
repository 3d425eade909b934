// Stands in for the app's backend: starts the local replacement of what the app's servers serve (the gRPC quote service and the REST hosts).
package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;

import io.grpc.Server;
import io.grpc.netty.NettyServerBuilder;

/**
 * The backend replacement. It serves on 127.0.0.1 only, from the data files in
 * {@code stubs/server} (another folder with the system property {@code backend.data}); a hosts
 * file maps the app's host names to 127.0.0.1. {@link #start()} starts every part once and
 * returns; {@link #main} starts them and keeps running.
 */
public final class BackendServer {

    /** The port of the gRPC quote service, as in the app's fallback target grpc.servers.example:8080. */
    public static final int GRPC_PORT = 8080;
    public static final String HOST = "127.0.0.1";

    private static Server grpcServer;
    private static MarketData marketData;
    private static HttpBackend httpBackend;

    private BackendServer() {
    }

    public static Path dataDir() {
        return Paths.get(System.getProperty("backend.data", "stubs/server"));
    }

    public static synchronized MarketData marketData() throws IOException {
        if (marketData == null) marketData = MarketData.load(dataDir());
        return marketData;
    }

    /**
     * Starts every part of the backend that is not running yet: a part whose port already
     * answers (another start in this JVM or another process) is left to it.
     */
    public static synchronized void start() throws IOException {
        startGrpc();
        startHttp();
    }

    /** The REST hosts: HTTP on port 80 and HTTPS on 443, state seeded from the files in rest/. */
    static void startHttp() throws IOException {
        if (httpBackend != null || answering(HttpBackend.HTTP_PORT)) return;
        Store store = new Store(dataDir());
        HttpBackend http = new HttpBackend();
        new AccountRoutes(store).register(http);
        new ContentRoutes(store).register(http);
        new OrderRoutes(store).register(http);
        new StockRoutes(store, marketData()).register(http);
        new MessageRoutes(store).register(http);
        new TradeRoutes(store).register(http);
        http.start(HOST);
        httpBackend = http;
    }

    /** The quote services stock.Reader and stock.LeaderRead, plaintext. */
    static void startGrpc() throws IOException {
        if (grpcServer != null || answering(GRPC_PORT)) return;
        MarketData data = marketData();
        grpcServer = NettyServerBuilder.forAddress(new InetSocketAddress(HOST, GRPC_PORT))
                .addService(new ReaderService(data))
                .addService(new LeaderReadService(data))
                .build()
                .start();
    }

    static boolean answering(int port) {
        try (java.net.Socket socket = new java.net.Socket()) {
            socket.connect(new InetSocketAddress(HOST, port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized void stop() {
        if (grpcServer != null) {
            grpcServer.shutdownNow();
            grpcServer = null;
        }
        if (httpBackend != null) {
            httpBackend.stop();
            httpBackend = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        if (grpcServer == null || httpBackend == null) {
            System.err.println("backend: a port of " + GRPC_PORT + ", " + HttpBackend.HTTP_PORT + " is already in use");
            stop();
            System.exit(1);
        }
        System.out.println("backend on " + HOST + ": gRPC port " + GRPC_PORT + ", HTTP port " + HttpBackend.HTTP_PORT
                + ", HTTPS port " + HttpBackend.HTTPS_PORT + ", data " + dataDir().toAbsolutePath());
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        grpcServer.awaitTermination();
    }
}
