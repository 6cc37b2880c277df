/*
 * With only two cases, a when over RequestType is exhaustive without an else branch.
 */
package app.businessunit

// What a loading page resource is loading: the list itself or a change to one of its items.
enum class RequestType {
    GET_LIST,
    UPDATE
}
