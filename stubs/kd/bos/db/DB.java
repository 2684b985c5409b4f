// Stand-in for the platform's id service.
package kd.bos.db;

import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.LongStream;

public class DB {
    private static final AtomicLong NEXT_ID = new AtomicLong(100000L);

    public static long[] genGlobalLongIds(int count) {
        long first = NEXT_ID.getAndAdd(count);
        return LongStream.range(first, first + count).toArray();
    }
}
