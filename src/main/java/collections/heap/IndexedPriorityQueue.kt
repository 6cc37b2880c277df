/*
 * Keeps items in an array-backed binary min-heap ordered by compareTo, and writes each item's
 * current slot into its s field so an item can later be removed from the middle by index. add
 * appends at the end and sifts up. removeAt moves the last item into the gap and then sifts it up
 * or down. Every move goes through swap, which keeps the recorded slots current.
 */
package collections.heap

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import p6.T_2
import p6.U_2

open class IndexedPriorityQueue {
        companion object {
            @JvmField
            val sizeUpdater: AtomicIntegerFieldUpdater<IndexedPriorityQueue> = AtomicIntegerFieldUpdater.newUpdater(IndexedPriorityQueue::class.java, "_size\$volatile")
        }

        // Read and written only through sizeUpdater, which finds this field by name
        @Volatile
        private var `_size$volatile` = 0
         /**
          * Heap array: slot k has children at 2k+1 and 2k+2, and only the first size slots hold
          * items.
          */
         var items: Array<T_2?>? = null
         fun add(item: T_2) {
            item.c(this as U_2)
            var arr: Array<T_2?>? = items
            if (arr == null) {
                arr = arrayOfNulls<T_2>(4)
                items = arr
            } else  if (sizeUpdater.get(this) >= arr.size) {
                // Doubles the capacity when the array is full, so 4 slots grow to 8, then to 16.
                items = arr?.copyOf(sizeUpdater.get(this) * 2)
                arr = items
            }
            val i: Int = sizeUpdater.get(this)
            sizeUpdater.set(this, i + 1)
            arr!![i] = item
            item.s = i
            siftUp(i)
        }

         fun removeAt(i: Int): T_2 {
            var i = i
            val arr: Array<T_2?> = items!!
            // Size shrinks first, so the old last slot equals the new size. If i equals that size,
            // the removed item already sits last and no sifting is needed.
            sizeUpdater.set(this, sizeUpdater.get(this) - 1)
            if (i < sizeUpdater.get(this)) {
                // Replace with the last item
                swap(i, sizeUpdater.get(this))
                val sift_up_index = (i - 1) / 2
                // The moved item rises only if it is smaller than its parent; for example, i=5
                // compares with slot 2. Otherwise it sinks toward its smaller child.
                if (i > 0 && arr[i]!!.compareTo(arr[sift_up_index]!!) < 0) {
                    swap(i, sift_up_index)
                    siftUp(sift_up_index)
                } else {
                    while (true) {
                        var swap_index = i * 2 + 1
                        if (swap_index >= sizeUpdater.get(this)) {
                            break
                        }
                        if (i * 2 + 2 < sizeUpdater.get(this) &&
                            arr[i * 2 + 2]!!.compareTo(arr[swap_index]!!) < 0
                        ) {
                            swap_index = i * 2 + 2
                        }
                        if (arr[i]!!.compareTo(arr[swap_index]!!) <= 0) {
                            break
                        }
                        swap(i, swap_index)
                        i = swap_index
                    }
                }
            }
            // After the swap and sifting, the removed item sits at the old last slot. That slot is
            // cleared, and the item is given slot -1.
            val res = arr[sizeUpdater.get(this)]
            res!!.c(null)
            res.s = -1
            arr[sizeUpdater.get(this)] = null
            return res
        }

         fun siftUp(i: Int) {
            var i = i
            while (i > 0) {
                val swap_index = (i - 1) / 2
                // Stops once the parent is not larger, so equal items keep their places.
                if (items!![swap_index]!!.compareTo(items!![i]!!) <= 0) {
                    break
                }
                swap(i, swap_index)
                i = swap_index
            }
        }

         fun swap(i1: Int, i2: Int) {
            val first: T_2 = items!![i2]!!
            val second: T_2 = items!![i1]!!
            items!![i1] = first
            items!![i2] = second
            first.s = i1
            second.s = i2
        }

    }
