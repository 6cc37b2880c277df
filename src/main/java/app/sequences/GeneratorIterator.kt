/*
 * Iterates a generated sequence in which the first value comes from the parent's source function
 * and each later value is the parent's transform applied to the previous one. Iteration stops at
 * the first null. Values are computed lazily: hasNext and next call calcNext only while the state
 * is negative, and next sets the state back to pending after it hands out a value.
 */
package app.sequences

import app.ui.callbacks.MultiLambda

class GeneratorIterator(parent: VariantSequence):
        Iterator<Any?>
{

    val parent: VariantSequence

    var nextValue: Any? = null

    // -2: not started, -1: next value pending, 0: finished, 1: value ready
    var nextState: Int

    init
    {
        this.nextState = -2

        this.parent = parent
    }

    /**
     * For example, with a source that returns 1 and a transform that returns n+1 below 3 and null
     * otherwise, the iterator yields 1, 2 and 3, and the state then becomes 0.
     */
    fun calcNext() {
        var nullable: Any?
        val temp1: Int = this.nextState
        val temp2: VariantSequence = this.parent
        if (temp1 == -2)
        {
            nullable = temp2.source as Function0<Any?>
            nullable = nullable.invoke()
        }
        else
        {
            nullable = temp2.transform as MultiLambda
            nullable = nullable.invoke(this.nextValue!!)
        }
        this.nextValue = nullable
        var b: Int
        if (nullable == null)
        {
            b = 0
        }
        else
        {
            b = 1
        }
        this.nextState = b
    }

    override fun hasNext(): Boolean {
        if (this.nextState < 0)
        {
            this.calcNext()
        }
        if (this.nextState == 1)
        {
            return true
        }
        return false
    }

    override fun next(): Any? {
        if (this.nextState < 0)
        {
            this.calcNext()
        }
        if (this.nextState == 0)
        {
            // Once the state is 0 it stays 0, so every later next throws and every later hasNext
            // returns false.
            throw NoSuchElementException()
        }
        val temp1: Any? = this.nextValue
        this.nextState = -1
        return temp1
    }

}
