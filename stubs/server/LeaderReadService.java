// Stands in for the quote backend's gRPC service stock.LeaderRead: limit-up streaks of a board's members, computed from MarketData.
package server;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;
import server.MarketData.Instrument;
import stock.LeaderReadGrpc;
import stock.Stock;

/** For each member of an index or board, the days in a row it has closed at its upper limit. */
public class LeaderReadService extends LeaderReadGrpc.LeaderReadImplBase {

    private final MarketData data;

    public LeaderReadService(MarketData data) {
        this.data = data;
    }

    @Override
    public void getLeaderCount(Stock.Code request, StreamObserver<Stock.BlockLeaderCount> observer) {
        Instrument board = data.get(request.getCode());
        if (board == null || !board.isComposite()) {
            observer.onError(Status.NOT_FOUND.withDescription("not an index or board: " + request.getCode()).asRuntimeException());
            return;
        }
        Stock.BlockLeaderCount.Builder counts = Stock.BlockLeaderCount.newBuilder();
        for (Instrument member : board.members) {
            counts.addData(Stock.LeaderCount.newBuilder().setStock(member.code).setCount(data.limitUpDays(member)));
        }
        observer.onNext(counts.build());
        observer.onCompleted();
    }
}
