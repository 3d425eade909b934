package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import stock.ReaderGrpc;
import stock.Stock;

/** The quote service over a real channel, through the app's gRPC host, checked against the data files. */
public class ReaderServiceTest {

    private static ManagedChannel channel;
    private static ReaderGrpc.ReaderBlockingStub reader;

    @BeforeClass
    public static void connect() throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(BackendServer.HOST, BackendServer.GRPC_PORT), 500);
        } catch (IOException notRunning) {
            BackendServer.start();
        }
        channel = ManagedChannelBuilder.forTarget("grpc.servers.example:8080").usePlaintext().build();
        reader = ReaderGrpc.newBlockingStub(channel).withDeadlineAfter(30, TimeUnit.SECONDS);
    }

    @AfterClass
    public static void close() {
        channel.shutdownNow();
    }

    /** The rows of day/CODE.csv: date, open, high, low, close, volume. */
    private static List<long[]> days(String code) throws IOException {
        List<String> lines = Files.readAllLines(BackendServer.dataDir().resolve("day").resolve(code + ".csv"));
        return lines.subList(1, lines.size()).stream()
                .map(line -> java.util.Arrays.stream(line.split(",")).mapToLong(Long::parseLong).toArray())
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void quoteComesFromTheLastTwoDays() throws IOException {
        List<long[]> days = days("sz000858");
        long[] last = days.get(days.size() - 1);
        long preClose = days.get(days.size() - 2)[4];

        Stock.Quote quote = reader.getQuote(Stock.Code.newBuilder().setCode("sz000858").build());

        assertEquals("五岭佳酿", quote.getName());
        assertEquals(last[1], quote.getOpen());
        assertEquals(last[2], quote.getHigh());
        assertEquals(last[3], quote.getLow());
        assertEquals(last[4], quote.getClose());
        assertEquals(preClose, quote.getPreClose());
        assertEquals(last[5], quote.getVolume());
        assertEquals(Math.round((last[4] - preClose) * 1e8 / preClose), quote.getIncrease());
        assertEquals(5, quote.getAskBidListCount());
    }

    @Test
    public void klineByDayAndByWeek() throws IOException {
        List<long[]> days = days("sh601012");
        Stock.KlineReq.Builder request = Stock.KlineReq.newBuilder()
                .setCode("sh601012").setStart(0).setLimit(5).setIsLess(true).setRestore(0).setReal(true);

        List<Stock.Kline> daily = reader.getKline(request.setType("day").build()).getListList();
        assertEquals(5, daily.size());
        for (int i = 0; i < 5; i++) {
            long[] day = days.get(days.size() - 5 + i);
            assertEquals(day[1], daily.get(i).getOpen());
            assertEquals(day[4], daily.get(i).getClose());
            assertEquals(day[5], daily.get(i).getVolume());
        }

        List<Stock.Kline> weekly = reader.getKline(request.setType("week").setLimit(2).build()).getListList();
        assertEquals(2, weekly.size());
        // The last week: the days of the last day's ISO week.
        DateTimeFormatter ymd = DateTimeFormatter.ofPattern("yyyyMMdd");
        int week = LocalDate.parse(String.valueOf(days.get(days.size() - 1)[0]), ymd).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        long open = 0, high = Long.MIN_VALUE, low = Long.MAX_VALUE, volume = 0;
        for (long[] day : days) {
            LocalDate date = LocalDate.parse(String.valueOf(day[0]), ymd);
            if (date.getYear() != 2025 || date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) != week) continue;
            if (open == 0) open = day[1];
            high = Math.max(high, day[2]);
            low = Math.min(low, day[3]);
            volume += day[5];
        }
        Stock.Kline lastWeek = weekly.get(1);
        assertEquals(open, lastWeek.getOpen());
        assertEquals(high, lastWeek.getHigh());
        assertEquals(low, lastWeek.getLow());
        assertEquals(days.get(days.size() - 1)[4], lastWeek.getClose());
        assertEquals(volume, lastWeek.getVolume());
        assertEquals(daily.get(4).getTime(), lastWeek.getTime());
        assertTrue(weekly.get(0).getTime() < lastWeek.getTime() - 3 * 86400);
    }

    @Test
    public void rankingInBothOrders() {
        Stock.IncreaseReq.Builder request = Stock.IncreaseReq.newBuilder().setCode("hsincrease").setStart(0).setLimit(0);
        List<Stock.Quote> all = reader.getIncreases(request.setIsLower(false).build()).getListList();
        List<Stock.Quote> top = reader.getIncreases(request.setIsLower(false).setLimit(3).build()).getListList();
        List<Stock.Quote> bottom = reader.getIncreases(request.setIsLower(true).setLimit(3).build()).getListList();

        assertTrue(all.size() > 6);
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).getIncrease() >= all.get(i).getIncrease());
        }
        assertEquals(all.subList(0, 3), top);
        for (int i = 0; i < 3; i++) {
            assertEquals(all.get(all.size() - 1 - i).getIncrease(), bottom.get(i).getIncrease());
        }
        // sz300059 closed at its upper limit (+20%), the most of all.
        assertEquals("sz300059", top.get(0).getCode());
        assertEquals(top.get(0).getUpperLimit(), top.get(0).getClose());
    }

    @Test
    public void unknownCodeIsNotFound() {
        try {
            reader.getQuote(Stock.Code.newBuilder().setCode("sh699999").build());
            fail("a quote for a code that does not exist");
        } catch (StatusRuntimeException e) {
            assertEquals(Status.Code.NOT_FOUND, e.getStatus().getCode());
        }
        Stock.QuoteList quotes = reader.getQuotes(Stock.CodeList.newBuilder().addList("sh699999").addList("sh600000").build());
        assertEquals(1, quotes.getListCount());
        assertEquals("sh600000", quotes.getList(0).getCode());
    }
}
