/*
 * A Sequence whose four constructors each store a source, a transform and a mode from 0 to 3, and
 * whose iterator method picks an iterator class by that mode and hands it this sequence. Mode 0
 * pairs a sequence with a predicate, mode 1 a seed function with a step function, mode 2 a wrapped
 * iterable with a lambda, and mode 3 a character sequence with a two-argument function.
 */
package app.sequences

import app.collections.IterableWrapper
import app.text.ChunkedIterator
import app.ui.callbacks.MultiLambda

// The mode picks which kind of iterator this sequence hands out.
class VariantSequence: Sequence<Any?> {

    constructor(source: Sequence<Any?>,
                predicate: (Any?) -> Boolean)
    {
        this.mode = 0

        this.source = source

        this.transform = predicate
    }

    constructor(source: Function0<Any?>,
                func: MultiLambda)
    {
        this.mode = 1

        this.source = source

        this.transform = func
    }

    constructor(source: IterableWrapper,
                lambda: MultiLambda)
    {
        this.mode = 2

        this.source = source

        this.transform = lambda
    }

    constructor(input: CharSequence,
                transform: Function2<Any?, Any?, Any?>)
    {
        this.mode = 3

        this.source = input

        this.transform = transform
    }

    val source: Any

    /**
     * Typed as Function<*> so that the function from every constructor fits. Each mode's iterator
     * casts it back, as GeneratorIterator does with MultiLambda.
     */
    val transform: Function<*>

    val mode: Int

    /**
     * Each call builds a new iterator over the same stored source and transform.
     */
    override fun iterator(): Iterator<Any?> {
        if (this.mode == 0)
        {
            return SourceIterator(this)
        }

        if (this.mode == 1)
        {
            return GeneratorIterator(this)
        }

        if (this.mode == 2)
        {
            return WrapperIterator(this)
        }

        // Every mode other than 0, 1 or 2 reaches this line, and since the constructors set only 3
        // besides those, this line handles mode 3.
        return ChunkedIterator(this)
    }

}
