// Stands in for the app's backend: starts the local replacement of what the app's servers serve (here the gRPC quote service).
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

    private BackendServer() {
    }

    public static Path dataDir() {
        return Paths.get(System.getProperty("backend.data", "stubs/server"));
    }

    public static synchronized MarketData marketData() throws IOException {
        if (marketData == null) marketData = MarketData.load(dataDir());
        return marketData;
    }

    /** Starts every part of the backend that is not running yet. */
    public static synchronized void start() throws IOException {
        startGrpc();
    }

    /** The quote services stock.Reader and stock.LeaderRead, plaintext. */
    static void startGrpc() throws IOException {
        if (grpcServer != null) return;
        MarketData data = marketData();
        grpcServer = NettyServerBuilder.forAddress(new InetSocketAddress(HOST, GRPC_PORT))
                .addService(new ReaderService(data))
                .addService(new LeaderReadService(data))
                .build()
                .start();
    }

    public static synchronized void stop() {
        if (grpcServer != null) {
            grpcServer.shutdownNow();
            grpcServer = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend on " + HOST + ": gRPC port " + GRPC_PORT + ", data " + dataDir().toAbsolutePath());
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        grpcServer.awaitTermination();
    }
}
