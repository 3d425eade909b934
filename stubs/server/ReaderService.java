// Stands in for the quote backend's gRPC service stock.Reader: every answer is computed from MarketData and the request.
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;
import server.MarketData.Bar;
import server.MarketData.Instrument;
import server.MarketData.Snapshot;
import stock.ReaderGrpc;
import stock.Stock;

/**
 * The quote service. Unknown codes in a one-code request end the call with NOT_FOUND; in a list
 * request they are left out. Prices are thousandths, as in the data files.
 */
public class ReaderService extends ReaderGrpc.ReaderImplBase {

    /** The fields a ranking can sort by, as the last part of its code. */
    private static final String[] FIELDS = {"increase", "amount", "volume", "torate", "qtrate", "amplitude"};
    /** The markets a ranking can cover, as the first part of its code. */
    private static final String[] MARKETS = {"hs", "sh", "sz", "kc", "cy", "bj", "etf", "zj"};

    private final MarketData data;

    public ReaderService(MarketData data) {
        this.data = data;
    }

    /** Runs one call: its answer, or its error status. */
    private interface Answer<T> {
        T get();
    }

    private static <T> void reply(StreamObserver<T> observer, Answer<T> answer) {
        T value;
        try {
            value = answer.get();
        } catch (StatusRuntimeException e) {
            observer.onError(e);
            return;
        } catch (RuntimeException e) {
            observer.onError(Status.INTERNAL.withDescription(e.toString()).withCause(e).asRuntimeException());
            return;
        }
        observer.onNext(value);
        observer.onCompleted();
    }

    private Instrument find(String code) {
        Instrument ins = data.get(code);
        if (ins == null) {
            throw Status.NOT_FOUND.withDescription("unknown code: " + code).asRuntimeException();
        }
        return ins;
    }

    private Snapshot snapshotOf(String code) {
        Snapshot s = data.snapshot(find(code), 0);
        if (s == null) {
            throw Status.NOT_FOUND.withDescription("no bars for " + code).asRuntimeException();
        }
        return s;
    }

    private List<Snapshot> snapshotsOf(List<String> codes) {
        List<Snapshot> result = new ArrayList<>();
        for (String code : codes) {
            Snapshot s = data.snapshot(data.get(code), 0);
            if (s != null) result.add(s);
        }
        return result;
    }

    // ---- code lists

    private static Stock.CodeName codeName(Instrument ins) {
        return Stock.CodeName.newBuilder()
                .setCode(ins.code).setName(ins.name).setPinyin(ins.pinyin).setType(ins.kind).build();
    }

    private interface Filter {
        boolean accept(Instrument ins);
    }

    private Stock.CodeNameList codeNames(Filter filter) {
        Stock.CodeNameList.Builder list = Stock.CodeNameList.newBuilder();
        for (Instrument ins : data.instruments.values()) {
            if (filter.accept(ins)) list.addList(codeName(ins));
        }
        return list.build();
    }

    /** Stocks, ETFs and indices. */
    @Override
    public void getCodeNameAll(Stock.Null request, StreamObserver<Stock.CodeNameList> observer) {
        reply(observer, () -> codeNames(ins -> "stock".equals(ins.kind) || "etf".equals(ins.kind) || "index".equals(ins.kind)));
    }

    /** Every code, boards and futures too. */
    @Override
    public void getCodeNameAllV2(Stock.Null request, StreamObserver<Stock.CodeNameList> observer) {
        reply(observer, () -> codeNames(ins -> true));
    }

    /** By market prefix (sh, sz, bj, zj, bij) or by kind (stock, etf, future, index, block). */
    @Override
    public void getMarketCodeNameList(Stock.MarketReq request, StreamObserver<Stock.CodeNameList> observer) {
        String market = request.getMarket().toLowerCase();
        reply(observer, () -> codeNames(ins -> MarketData.market(ins.code).equals(market) || ins.kind.equals(market)));
    }

    @Override
    public void getCodeNames(Stock.CodeNameMask request, StreamObserver<Stock.CodeNameList> observer) {
        int mask = request.getMask();
        reply(observer, () -> codeNames(ins -> (mask & kindBit(ins.kind)) != 0));
    }

    private static int kindBit(String kind) {
        switch (kind) {
            case "stock":
                return 1;
            case "index":
                return 2;
            case "block":
                return 4;
            case "future":
                return 8;
            case "etf":
                return 16;
            default:
                return 0;
        }
    }

    @Override
    public void getSHCodeNames(Stock.Null request, StreamObserver<Stock.CodeNameList> observer) {
        reply(observer, () -> codeNames(ins -> ins.code.startsWith("sh")));
    }

    @Override
    public void getFutureCodeNames(Stock.Null request, StreamObserver<Stock.CodeNameList> observer) {
        reply(observer, () -> codeNames(ins -> "future".equals(ins.kind)));
    }

    @Override
    public void getFutureMainCodes(Stock.Null request, StreamObserver<Stock.CodeNameList> observer) {
        reply(observer, () -> codeNames(ins -> "future".equals(ins.kind) && ins.main));
    }

    // ---- quotes

    @Override
    public void getQuote(Stock.Code request, StreamObserver<Stock.Quote> observer) {
        reply(observer, () -> data.quote(snapshotOf(request.getCode())));
    }

    @Override
    public void getQuoteByDate(Stock.QuoteByDateArgs request, StreamObserver<Stock.Quote> observer) {
        reply(observer, () -> {
            Snapshot s = data.snapshot(find(request.getCode()), request.getDate());
            if (s == null) {
                throw Status.NOT_FOUND.withDescription("no bar on " + request.getDate()).asRuntimeException();
            }
            return data.quote(s);
        });
    }

    @Override
    public void getQuotes(Stock.CodeList request, StreamObserver<Stock.QuoteList> observer) {
        reply(observer, () -> {
            Stock.QuoteList.Builder list = Stock.QuoteList.newBuilder();
            for (Snapshot s : snapshotsOf(request.getListList())) list.addList(data.quote(s));
            return list.build();
        });
    }

    private static Stock.ShortQuote shortQuote(Snapshot s) {
        return Stock.ShortQuote.newBuilder()
                .setCode(s.ins.code).setName(s.ins.name)
                .setClose((int) s.day.close).setPreClose((int) s.preClose)
                .setIncrease(MarketData.increase(s.day.close, s.preClose)).build();
    }

    @Override
    public void getShortQuote(Stock.Code request, StreamObserver<Stock.ShortQuote> observer) {
        reply(observer, () -> shortQuote(snapshotOf(request.getCode())));
    }

    @Override
    public void getShortQuotes(Stock.CodeList request, StreamObserver<Stock.ShortQuoteList> observer) {
        reply(observer, () -> {
            Stock.ShortQuoteList.Builder list = Stock.ShortQuoteList.newBuilder();
            for (Snapshot s : snapshotsOf(request.getListList())) list.addList(shortQuote(s));
            return list.build();
        });
    }

    @Override
    public void getBaseQuote(Stock.Code request, StreamObserver<Stock.BaseQuote> observer) {
        reply(observer, () -> data.baseQuote(snapshotOf(request.getCode())));
    }

    @Override
    public void getBaseQuotes(Stock.CodeList request, StreamObserver<Stock.BaseQuoteList> observer) {
        reply(observer, () -> {
            Stock.BaseQuoteList.Builder list = Stock.BaseQuoteList.newBuilder();
            for (Snapshot s : snapshotsOf(request.getListList())) list.addList(data.baseQuote(s));
            return list.build();
        });
    }

    /** The quotes of all stocks and ETFs, as one serialized QuoteList. */
    @Override
    public void getQuoteAll(Stock.Null request, StreamObserver<Stock.Bytes> observer) {
        reply(observer, () -> {
            Stock.QuoteList.Builder list = Stock.QuoteList.newBuilder();
            for (Instrument ins : data.instruments.values()) {
                if (!"stock".equals(ins.kind) && !"etf".equals(ins.kind)) continue;
                Snapshot s = data.snapshot(ins, 0);
                if (s != null) list.addList(data.quote(s));
            }
            return Stock.Bytes.newBuilder().setData(list.build().toByteString()).build();
        });
    }

    private Stock.IndexQuote indexQuote(Snapshot s) {
        Stock.Quote quote = data.quote(s);
        return Stock.IndexQuote.newBuilder()
                .setCode(quote.getCode()).setName(quote.getName()).setIncrease(quote.getIncrease())
                .setOpen(quote.getOpen()).setHigh(quote.getHigh()).setLow(quote.getLow())
                .setClose(quote.getClose()).setPreClose(quote.getPreClose())
                .setVolume(quote.getVolume()).setAmount(quote.getAmount()).setAmplitude(quote.getAmplitude())
                .setUps(quote.getUps()).setDowns(quote.getDowns()).setFlats(quote.getFlats())
                .setTime(quote.getTime()).build();
    }

    @Override
    public void getIndexQuote(Stock.Code request, StreamObserver<Stock.IndexQuote> observer) {
        reply(observer, () -> indexQuote(snapshotOf(request.getCode())));
    }

    @Override
    public void getIndexQuotes(Stock.CodeList request, StreamObserver<Stock.IndexQuoteList> observer) {
        reply(observer, () -> {
            Stock.IndexQuoteList.Builder list = Stock.IndexQuoteList.newBuilder();
            for (Snapshot s : snapshotsOf(request.getListList())) list.addList(indexQuote(s));
            return list.build();
        });
    }

    @Override
    public void getFinacne(Stock.Code request, StreamObserver<Stock.Finance> observer) {
        reply(observer, () -> {
            Snapshot s = snapshotOf(request.getCode());
            if (!"stock".equals(s.ins.kind)) {
                throw Status.NOT_FOUND.withDescription("no finance for " + s.ins.code).asRuntimeException();
            }
            return Stock.Finance.newBuilder()
                    .setCode(s.ins.code).setTotalEquity(s.ins.totalShares).setCurrency(s.ins.floatShares)
                    .setInCome((int) s.ins.eps)
                    .setPeRate(s.ins.eps > 0 ? (int) Math.round(s.day.close * 1000.0 / s.ins.eps) : 0)
                    .setMarketValue(Math.round(s.day.close / 1000.0 * s.ins.totalShares)).build();
        });
    }

    @Override
    public void getSplits(Stock.Code request, StreamObserver<Stock.SplitList> observer) {
        reply(observer, () -> {
            Stock.SplitList.Builder list = Stock.SplitList.newBuilder();
            for (MarketData.Split split : find(request.getCode()).splits) {
                list.addList(Stock.Split.newBuilder()
                        .setTime(split.time).setBonus((int) split.bonus).setDividend((int) split.dividend));
            }
            return list.build();
        });
    }

    @Override
    public void getSplitsIntro(Stock.Code request, StreamObserver<Stock.SplitListIntro> observer) {
        reply(observer, () -> {
            Stock.SplitListIntro.Builder list = Stock.SplitListIntro.newBuilder();
            for (MarketData.Split split : find(request.getCode()).splits) list.addList(splitIntro(split));
            return list.build();
        });
    }

    private static Stock.SplitIntro splitIntro(MarketData.Split split) {
        return Stock.SplitIntro.newBuilder().setTime(split.time).setText(MarketData.splitText(split)).build();
    }

    // ---- K-lines

    private List<Bar> klineBars(Stock.KlineReq request) {
        Instrument ins = find(request.getCode());
        List<Bar> bars = data.bars(ins, request.getType().toLowerCase(), request.getRestore() == 1, request.getReal());
        if (bars == null) {
            throw Status.INVALID_ARGUMENT.withDescription("unknown K-line type: " + request.getType()).asRuntimeException();
        }
        return MarketData.window(bars, request.getStart(), request.getLimit(), request.getIsLess());
    }

    private static Stock.Kline kline(Bar bar) {
        return Stock.Kline.newBuilder()
                .setOpen(bar.open).setHigh(bar.high).setLow(bar.low).setClose(bar.close)
                .setVolume(bar.volume).setAmount(bar.amount).setTime(bar.time).build();
    }

    private static Stock.KlineList klineList(List<Bar> bars) {
        Stock.KlineList.Builder list = Stock.KlineList.newBuilder();
        for (Bar bar : bars) list.addList(kline(bar));
        return list.build();
    }

    @Override
    public void getKline(Stock.KlineReq request, StreamObserver<Stock.KlineList> observer) {
        reply(observer, () -> klineList(klineBars(request)));
    }

    /**
     * Whether a window of the day's minutes starts at its first minute, where the 09:29 row (the
     * previous close, before trading) goes first.
     */
    private static boolean startsTheDay(Instrument ins, List<Bar> window) {
        return !window.isEmpty() && !ins.minutes.isEmpty() && window.get(0).time == ins.minutes.get(0).time;
    }

    private Bar preOpenRow(Instrument ins) {
        Snapshot s = data.snapshot(ins, 0);
        Bar row = new Bar();
        row.time = MarketData.minuteTime(data.lastDate, 929);
        row.label = 929;
        row.open = row.high = row.low = row.close = s.preClose;
        return row;
    }

    /** The day's minutes, led by the 09:29 row holding the previous close when they start the day. */
    @Override
    public void getM1KlineWith29(Stock.KlineReq request, StreamObserver<Stock.KlineList> observer) {
        reply(observer, () -> {
            Instrument ins = find(request.getCode());
            Stock.KlineReq minutes = request.toBuilder().setType("line").build();
            List<Bar> window = klineBars(minutes);
            List<Bar> bars = new ArrayList<>();
            if (startsTheDay(ins, window)) bars.add(preOpenRow(ins));
            bars.addAll(window);
            return klineList(bars);
        });
    }

    /** The minute bars of the last five days the data holds. */
    @Override
    public void getDay5M1Kline(Stock.Code request, StreamObserver<Stock.KlineList> observer) {
        reply(observer, () -> klineList(find(request.getCode()).minutes));
    }

    /**
     * The day's minutes with the yellow line: for an index or board its level with equal weights,
     * for anything else its average price so far.
     */
    @Override
    public void getYellowKline(Stock.KlineReq request, StreamObserver<Stock.YellowKlineList> observer) {
        reply(observer, () -> {
            Instrument ins = find(request.getCode());
            List<Bar> window = klineBars(request.toBuilder().setType("line").build());
            long[] yellow = yellowLine(ins);
            Stock.YellowKlineList.Builder list = Stock.YellowKlineList.newBuilder();
            for (Bar bar : window) {
                list.addList(Stock.YellowKline.newBuilder()
                        .setTime(bar.time).setClose(bar.close).setYellow(yellow[ins.minutes.indexOf(bar)]));
            }
            return list.build();
        });
    }

    private static long[] yellowLine(Instrument ins) {
        if (ins.isComposite()) return ins.yellow;
        long[] average = new long[ins.minutes.size()];
        long volume = 0;
        double value = 0;
        for (int i = 0; i < average.length; i++) {
            Bar bar = ins.minutes.get(i);
            volume += bar.volume;
            value += bar.volume * (double) (bar.open + bar.high + bar.low + bar.close) / 4;
            average[i] = volume == 0 ? bar.close : Math.round(value / volume);
        }
        return average;
    }

    /** An index's or board's minutes: its level, the equal-weight level (v), members up less down (w). */
    @Override
    public void getIndexYellow(Stock.KlineReq request, StreamObserver<Stock.ApiYellowKlineList> observer) {
        reply(observer, () -> {
            Instrument ins = find(request.getCode());
            if (!ins.isComposite()) {
                throw Status.NOT_FOUND.withDescription("not an index or board: " + ins.code).asRuntimeException();
            }
            List<Bar> window = klineBars(request.toBuilder().setType("line").build());
            Stock.ApiYellowKlineList.Builder list = Stock.ApiYellowKlineList.newBuilder();
            if (startsTheDay(ins, window)) {
                Bar row = preOpenRow(ins);
                list.addList(Stock.ApiYellowKlineItem.newBuilder()
                        .setTime(row.time).setV(row.close).setW(0).setClose(row.close)
                        .setOpen(row.open).setHigh(row.high).setLow(row.low));
            }
            for (Bar bar : window) {
                int m = ins.minutes.indexOf(bar);
                list.addList(Stock.ApiYellowKlineItem.newBuilder()
                        .setTime(bar.time).setV(ins.yellow[m]).setW(ins.upLessDown[m]).setClose(bar.close)
                        .setVolume(bar.volume).setOpen(bar.open).setHigh(bar.high).setLow(bar.low)
                        .setAmount(bar.amount));
            }
            return list.build();
        });
    }

    /** The checksum of the code list of a kind (all kinds when empty) and the time of the last bar. */
    @Override
    public void getVersionLastime(Stock.CodeType request, StreamObserver<Stock.VersionLastime> observer) {
        reply(observer, () -> {
            CRC32 crc = new CRC32();
            for (Instrument ins : data.instruments.values()) {
                if (request.getType().isEmpty() || ins.kind.equals(request.getType())) {
                    crc.update((ins.code + "," + ins.name + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            return Stock.VersionLastime.newBuilder()
                    .setVersion(crc.getValue()).setLastime(MarketData.dayTime(data.lastDate)).build();
        });
    }

    // ---- rankings and boards

    private long field(Stock.Quote quote, String field) {
        switch (field) {
            case "amount":
                return quote.getAmount();
            case "volume":
                return quote.getVolume();
            case "torate":
                return quote.getToRate();
            case "qtrate":
                return quote.getQtRate();
            case "amplitude":
                return quote.getAmplitude();
            default:
                return quote.getIncrease();
        }
    }

    private static boolean inMarket(Instrument ins, String market) {
        switch (market) {
            case "hs":
                return "stock".equals(ins.kind) && (ins.code.startsWith("sh") || ins.code.startsWith("sz"));
            case "sh":
            case "sz":
            case "bj":
                return "stock".equals(ins.kind) && ins.code.startsWith(market);
            case "kc":
                return "stock".equals(ins.kind) && ins.code.startsWith("sh688");
            case "cy":
                return "stock".equals(ins.kind) && ins.code.startsWith("sz300");
            case "etf":
                return "etf".equals(ins.kind);
            case "zj":
                return "future".equals(ins.kind);
            default:
                return false;
        }
    }

    private static <T> List<T> page(List<T> sorted, int start, int limit) {
        int from = Math.min(Math.max(start, 0), sorted.size());
        int to = limit > 0 ? Math.min(sorted.size(), from + limit) : sorted.size();
        return sorted.subList(from, to);
    }

    /** A ranking of a market by a field, or the members of an index or board by increase. */
    @Override
    public void getIncreases(Stock.IncreaseReq request, StreamObserver<Stock.QuoteList> observer) {
        reply(observer, () -> {
            String code = request.getCode().toLowerCase();
            List<Instrument> chosen = new ArrayList<>();
            String field = "increase";
            Instrument composite = data.get(code);
            if (composite != null && composite.isComposite()) {
                chosen.addAll(composite.members);
            } else {
                String market = null;
                for (String m : MARKETS) {
                    for (String f : FIELDS) {
                        if (code.equals(m + f)) {
                            market = m;
                            field = f;
                        }
                    }
                }
                if (market == null) {
                    throw Status.NOT_FOUND.withDescription("unknown ranking: " + code).asRuntimeException();
                }
                for (Instrument ins : data.instruments.values()) {
                    if (inMarket(ins, market)) chosen.add(ins);
                }
            }
            List<Stock.Quote> quotes = new ArrayList<>();
            for (Instrument ins : chosen) {
                Snapshot s = data.snapshot(ins, 0);
                if (s != null) quotes.add(data.quote(s));
            }
            final String by = field;
            Comparator<Stock.Quote> order = Comparator.comparingLong(q -> field(q, by));
            if (!request.getIsLower()) order = order.reversed();
            quotes.sort(order.thenComparing(Stock.Quote::getCode));
            return Stock.QuoteList.newBuilder().addAllList(page(quotes, request.getStart(), request.getLimit())).build();
        });
    }

    /** The members of an index or board. */
    @Override
    public void getCodeMembers(Stock.Code request, StreamObserver<Stock.CodeList> observer) {
        reply(observer, () -> {
            Instrument ins = find(request.getCode());
            if (!ins.isComposite()) {
                throw Status.NOT_FOUND.withDescription("not an index or board: " + ins.code).asRuntimeException();
            }
            Stock.CodeList.Builder list = Stock.CodeList.newBuilder();
            for (Instrument member : ins.members) list.addList(member.code);
            return list.build();
        });
    }

    /**
     * The kind of a board by its code, as the app tags them: bij1 industries, bij5/6/7 and bij899
     * concepts, other bij8/9 new concepts.
     */
    static String boardKind(String code) {
        if (code.startsWith("bij5") || code.startsWith("bij6") || code.startsWith("bij7") || code.startsWith("bij899")) {
            return "bib1";
        }
        if (code.startsWith("bij8") || code.startsWith("bij9")) return "bibi";
        return "bib2";
    }

    /** Boards of a kind by their increase, each with its member that rose most. */
    @Override
    public void getBlockIncrease(Stock.IncreaseReq request, StreamObserver<Stock.BlockIncreaseResp> observer) {
        reply(observer, () -> {
            String kind = request.getCode().toLowerCase();
            if (!kind.equals("bib1") && !kind.equals("bib2") && !kind.equals("bibi")) {
                throw Status.NOT_FOUND.withDescription("unknown board kind: " + kind).asRuntimeException();
            }
            List<Stock.BlockIncrease> blocks = new ArrayList<>();
            for (Instrument ins : data.instruments.values()) {
                if (!"block".equals(ins.kind) || !boardKind(ins.code).equals(kind)) continue;
                Snapshot s = data.snapshot(ins, 0);
                if (s == null) continue;
                Stock.BlockIncrease.Builder block = Stock.BlockIncrease.newBuilder().setBlock(data.quote(s));
                Snapshot head = null;
                for (Instrument member : ins.members) {
                    Snapshot m = data.snapshot(member, 0);
                    if (m != null && (head == null || MarketData.increase(m.day.close, m.preClose)
                            > MarketData.increase(head.day.close, head.preClose))) {
                        head = m;
                    }
                }
                if (head != null) block.setStock(data.baseQuote(head));
                blocks.add(block.build());
            }
            Comparator<Stock.BlockIncrease> order = Comparator.comparingInt(b -> b.getBlock().getIncrease());
            if (!request.getIsLower()) order = order.reversed();
            blocks.sort(order.thenComparing(b -> b.getBlock().getCode()));
            return Stock.BlockIncreaseResp.newBuilder()
                    .addAllList(page(blocks, request.getStart(), request.getLimit())).build();
        });
    }

    @Override
    public void getSymbol(Stock.Code request, StreamObserver<Stock.Symbol> observer) {
        reply(observer, () -> {
            Instrument ins = find(request.getCode());
            return Stock.Symbol.newBuilder()
                    .setCode(ins.code).setName(ins.name).setPinyin(ins.pinyin).setType(ins.kind)
                    .setMarket(MarketData.market(ins.code)).setListDate(ins.listDate).build();
        });
    }

    @Override
    public void getIndexStatus(Stock.Code request, StreamObserver<Stock.IndexStat> observer) {
        reply(observer, () -> {
            Snapshot s = snapshotOf(request.getCode());
            if (!s.ins.isComposite()) {
                throw Status.NOT_FOUND.withDescription("not an index or board: " + s.ins.code).asRuntimeException();
            }
            int[] counts = data.breadth(s);
            return Stock.IndexStat.newBuilder()
                    .setCode(s.ins.code).setUps(counts[0]).setDowns(counts[1]).setFlats(counts[2])
                    .setUpperLimits(counts[3]).setLowerLimits(counts[4]).setTime(s.day.time).build();
        });
    }

    /** The quote, the asked K-line and the splits of one code. */
    @Override
    public void infoAll(Stock.KlineReq request, StreamObserver<Stock.StockInfoResp> observer) {
        reply(observer, () -> {
            Stock.StockInfoResp.Builder info = Stock.StockInfoResp.newBuilder()
                    .setQuote(data.quote(snapshotOf(request.getCode())));
            for (Bar bar : klineBars(request)) info.addList(kline(bar));
            for (MarketData.Split split : find(request.getCode()).splits) info.addSplits(splitIntro(split));
            return info.build();
        });
    }

    private Stock.BaseQuoteList futures(boolean mainOnly) {
        Stock.BaseQuoteList.Builder list = Stock.BaseQuoteList.newBuilder();
        for (Instrument ins : data.instruments.values()) {
            if (!"future".equals(ins.kind) || (mainOnly && !ins.main)) continue;
            Snapshot s = data.snapshot(ins, 0);
            if (s != null) list.addList(data.baseQuote(s));
        }
        return list.build();
    }

    /** The main contracts of the index futures. */
    @Override
    public void zJshowList(Stock.Null request, StreamObserver<Stock.BaseQuoteList> observer) {
        reply(observer, () -> futures(true));
    }

    /** Every index futures contract. */
    @Override
    public void zJshowListAll(Stock.Null request, StreamObserver<Stock.BaseQuoteList> observer) {
        reply(observer, () -> futures(false));
    }

    /** Codes that contain the key, names that contain it, or pinyin initials that start with it. */
    @Override
    public void searchStock(Stock.SearchStockArgs request, StreamObserver<Stock.SearchStockResult> observer) {
        reply(observer, () -> {
            String key = request.getKey().trim().toLowerCase();
            Stock.SearchStockResult.Builder result = Stock.SearchStockResult.newBuilder();
            if (key.isEmpty()) return result.build();
            for (Instrument ins : data.instruments.values()) {
                if (request.getLimit() > 0 && result.getListCount() >= request.getLimit()) break;
                if (ins.code.contains(key) || ins.name.toLowerCase().contains(key)
                        || ins.pinyin.toLowerCase().startsWith(key)) {
                    result.addList(codeName(ins));
                }
            }
            return result.build();
        });
    }

    /** The names of the up/down buckets, from limit-down to limit-up. */
    private static final String[] SEGMENTS = {"跌停", "<-7%", "-7~-5%", "-5~-3%", "-3~0%", "平", "0~3%", "3~5%", "5~7%", ">7%", "涨停"};

    /** Stocks of Shanghai and Shenzhen counted down/flat/up, and by how much they changed. */
    @Override
    public void getStats(Stock.Null request, StreamObserver<Stock.StatsResult> observer) {
        reply(observer, () -> {
            int[] updown = new int[3];
            int[] segments = new int[SEGMENTS.length];
            for (Instrument ins : data.instruments.values()) {
                if (!inMarket(ins, "hs")) continue;
                Snapshot s = data.snapshot(ins, 0);
                if (s == null || !s.current) continue;
                long close = s.day.close;
                double percent = (close - s.preClose) * 100.0 / s.preClose;
                updown[close < s.preClose ? 0 : close == s.preClose ? 1 : 2]++;
                int segment;
                if (s.index > 0 && close <= data.lowerLimit(s)) segment = 0;
                else if (s.index > 0 && close >= data.upperLimit(s)) segment = 10;
                else if (close == s.preClose) segment = 5;
                else if (percent < -7) segment = 1;
                else if (percent < -5) segment = 2;
                else if (percent < -3) segment = 3;
                else if (percent < 0) segment = 4;
                else if (percent < 3) segment = 6;
                else if (percent < 5) segment = 7;
                else if (percent < 7) segment = 8;
                else segment = 9;
                segments[segment]++;
            }
            Stock.Stats.Builder stats = Stock.Stats.newBuilder()
                    .addUdStats(Stock.StatsItem.newBuilder().setName("跌").setNum(updown[0]))
                    .addUdStats(Stock.StatsItem.newBuilder().setName("平").setNum(updown[1]))
                    .addUdStats(Stock.StatsItem.newBuilder().setName("涨").setNum(updown[2]));
            for (int i = 0; i < SEGMENTS.length; i++) {
                stats.addSegStats(Stock.StatsItem.newBuilder().setName(SEGMENTS[i]).setNum(segments[i]));
            }
            return Stock.StatsResult.newBuilder().setData(stats).build();
        });
    }

    /** The indices and boards a code belongs to. */
    @Override
    public void getStockBelongs(Stock.Code request, StreamObserver<Stock.CodeNameList2> observer) {
        reply(observer, () -> {
            Instrument ins = find(request.getCode());
            Stock.CodeNameList2.Builder list = Stock.CodeNameList2.newBuilder().setCode(ins.code);
            for (String board : ins.boards) {
                Instrument composite = data.get(board);
                if (composite != null) list.addList(codeName(composite));
            }
            return list.build();
        });
    }

    /** The industry board of each code; codes without one are left out. */
    @Override
    public void getStocksBelongIndustry(Stock.CodeList request, StreamObserver<Stock.CodeBelongs> observer) {
        reply(observer, () -> {
            Stock.CodeBelongs.Builder list = Stock.CodeBelongs.newBuilder();
            for (String code : request.getListList()) {
                Instrument ins = data.get(code);
                if (ins == null) continue;
                for (String board : ins.boards) {
                    Instrument composite = data.get(board);
                    if (composite != null && "block".equals(composite.kind) && "bib2".equals(boardKind(board))) {
                        list.addList(Stock.CodeBelong.newBuilder()
                                .setCode(ins.code).setIndustryCode(composite.code).setIndustryName(composite.name));
                        break;
                    }
                }
            }
            return list.build();
        });
    }
}
